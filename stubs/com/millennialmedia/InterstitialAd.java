// Stand-in for the Millennial Media SDK: the members this app calls (the network is not reachable
// here; nothing in the app loads through it).
package com.millennialmedia;

/** An interstitial ad placement. */
public class InterstitialAd {
    public final String placementId;

    private InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        // Only an empty or null id throws here; the SDK also throws when it has not been
        // initialized.
        if (placementId == null || placementId.length() == 0) {
            throw new MMException("placement id is empty");
        }
        return new InterstitialAd(placementId);
    }
}
