// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.StandInFill;

/** The SDK's entry: configure once with the app id, then request full-screen ads by zone. */
public final class AdSdk {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    static Context context;

    /**
     * The options, app id and zone go unused here, whereas AdColony's configure registers the app
     * id and zones before any request can fill.
     */
    public static void configure(Context context, JsonConfig options, String appId, String zoneId) {
        AdSdk.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SdkState.configured = true;
    }

    public static void requestAd(String zoneId, AdListener2 listener, JsonConfig options) {
        StandInFill.answer(() -> {
            if (SdkState.configured && StandInFill.fills(zoneId)) {
                listener.onRequestFilled(new Ad3(context, listener));
            } else {
                listener.onRequestNotFilled(new AdError2(zoneId));
            }
        });
    }

    public static void notifyNotFilled(AdColonyBannerListener listener, String zoneId) {
        StandInFill.answer(() -> listener.onRequestNotFilled(new AdError2(zoneId)));
    }
}
