/*
 * Wraps Audience Network setup and teardown. isAvailable schedules a RefreshTask when more time
 * than the chosen interval has passed since lastCheckTime, then returns the initialized flag.
 * initialize starts the SDK only if it does not report itself initialized, and for debuggable
 * builds also turns on the SDK debugger and crash-on-integration-error mode. releaseMediaView
 * detaches and destroys MediaView instances.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.mopub.volley.toolbox.Threads;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class FacebookAdsManager {

    public static final String TAG = "\u0e21\u0e16\u0e2a\u0e2a";
    public static final FacebookAdsManager INSTANCE = new FacebookAdsManager();
    public static final AdError unsupportedError = new AdError(-1, "Unsupported facebook, Probably because facebook is not installed natively.");
    public static long lastCheckTime;
    /**
     * Starts as true, and isAvailable returns its current value.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(true);
    public static final ReentrantLock initLock = new ReentrantLock();

    // Bit 1 of mask selects the default interval of eight hours
    public static boolean isAvailable(FacebookAdsManager manager, long interval, int mask) {
        // With mask 1, any interval argument is replaced by 28800000 ms; with mask 0 and interval
        // 60000, a refresh is scheduled once more than 60000 ms have passed.
        long checkInterval = (mask & 1) != 0 ? 28800000L : interval;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastCheckTime > checkInterval) {
            // While lastCheckTime stays older than the interval, every call schedules a new task
            // carrying the current time.
            TaskScheduler.schedule(new RefreshTask(currentTimeMillis, 3), 0L, 1, null);
        }
        return initialized.get();
    }

    public final void initialize() {
        Context it = AppEnvironment.appContext;
        boolean debuggable = AppEnvironment.isDebuggable();
        // If the SDK already reports itself initialized, build and init are skipped, but the debug
        // error mode below is still applied on each call for debuggable builds.
        if (!AudienceNetworkAds.isInitialized(it)) {
            if (debuggable) {
                AdSettings.turnOnSDKDebugger(it);
            }
            AudienceNetworkAds.buildInitSettings(it).withInitListener(new AudienceNetworkAds.InitListener() {
                @Override // com.facebook.ads.AudienceNetworkAds.InitListener
                public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                    // For debuggable builds the listener only assembles a status text from the
                    // success flag and message, and each part is null when initResult is null.
                    if (debuggable) {
                        FacebookAdsManager manager = FacebookAdsManager.INSTANCE;
                        String tag = FacebookAdsManager.TAG;
                        StringBuilder sb = new StringBuilder();
                        sb.append("fb init: ");
                        sb.append(initResult == null ? null : Boolean.valueOf(initResult.isSuccess()));
                        sb.append('[');
                        sb.append(initResult == null ? null : initResult.getMessage());
                        sb.append(']');
                        sb.toString();
                    }
                }
            }).initialize();
        }
        if (debuggable) {
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        }
    }

    public final void releaseMediaView(View view) {
        // Views that are not a MediaView are ignored, and the listener is cleared before destroy
        // is called.
        if (view instanceof MediaView) {
            Threads.มด(view);
            MediaView mediaView = (MediaView) view;
            mediaView.setListener(null);
            mediaView.destroy();
        }
    }
}
