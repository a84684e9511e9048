/*
 * When run, inflates the splash animation view from its ViewStub, starts a SplashAnimListener for
 * the activity and logs the event; after the first inflate the stub is gone, so it can run once
 * per activity.
 */
package unnamed

import android.view.ViewStub

import com.obmeren.pdf.ui.SplashActivity
import com.obmeren.pdf.ui.widget.SplashAnimView

import pdf.document.scanner.R

class SplashAnimRunnable(val activity: SplashActivity) : Runnable {
    override fun run() {
        val bitmap = SplashActivity.DEFAULT_FLAG
        val viewStub = activity.findViewById<ViewStub>(R.id.viewstub_splash_anim)
        val view = viewStub.inflate() as SplashAnimView
        view.animListener = SplashAnimListener(activity)
        view.animListener?.start()
        view.showBanner(0, 0)
        EventLogger.logEvent("splash_main", "action", "show video")
    }
}
