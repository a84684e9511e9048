// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

import com.adcolony.sdk.AdColonyAdView;

import standin.StandInFill;

/**
 * A banner request: it fills with the placeholder banner view, handed to the app's listener through
 * onRequestFilled.
 */
public final class AdViewRequestTask implements Runnable {
    private final AdColonyBannerListener listener;
    private final String zoneId;

    /**
     * The size and options are dropped here, whereas AdColony builds the banner at the requested
     * AdColonyAdSize.
     */
    public AdViewRequestTask(AdColonyBannerListener listener, String zoneId, AdSize2 size, JsonConfig options) {
        this.listener = listener;
        this.zoneId = zoneId;
    }

    @Override
    public void run() {
        StandInFill.answer(() -> {
            if (StandInFill.fills(zoneId)) {
                AdColonyAdView view = new AdColonyAdView(AdSdk.context);
                listener.onRequestFilled(view);
            } else {
                listener.onRequestNotFilled(new AdError2(zoneId));
            }
        });
    }
}
