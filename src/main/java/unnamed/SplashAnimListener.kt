/*
 * Ignores the banner's start and page changes, and moves the splash on through proceed only when
 * the banner animation stops.
 */
package unnamed

import com.obmeren.pdf.ui.SplashActivity
import com.obmeren.pdf.ui.widget.SplashAnimView

/**
 * The splash guide's banner listener: when the user has stepped past the last banner, the splash
 * goes on to its next screen.
 */
class SplashAnimListener(private val activity: SplashActivity) : SplashAnimView.BannerAnimListener {
    override fun start() {}

    override fun onBannerChanged(index: Int) {}

    override fun stop() {
        activity.proceed()
    }
}
