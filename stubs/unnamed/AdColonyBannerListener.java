// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

import com.adcolony.sdk.AdColonyAdView;

/** What a banner request reports. */
public abstract class AdColonyBannerListener {
    public abstract void onRequestFilled(AdColonyAdView view);

    public void onRequestNotFilled(AdError2 error) {
    }

    public void onOpened(AdColonyAdView view) {
    }

    public void onClicked(AdColonyAdView view) {
    }

    public void onLeftApplication(AdColonyAdView view) {
    }

    public void onClosed(AdColonyAdView view) {
    }
}
