/*
 * Wraps another initialization listener: when initialization finishes, it reports an app open
 * through a conversion tracker built from the stored context, then passes the callback on to the
 * wrapped listener.
 */
package unnamed;

import android.content.Context;

import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubConversionTracker;

/**
 * Reports an app open once SDK initialization has finished, then forwards the notification.
 */
public final class AppOpenReportingInitListener implements SdkInitializationListener {

    public final Context context;

    public final SdkInitializationListener listener;

    public AppOpenReportingInitListener(Context context, SdkInitializationListener listener) {

        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onInitializationFinished() {

        new MoPubConversionTracker(this.context).reportAppOpen();

        // Forwarding happens only after reportAppOpen returns, so an exception there keeps the
        // wrapped listener from being notified.
        this.listener.onInitializationFinished();
    }
}
