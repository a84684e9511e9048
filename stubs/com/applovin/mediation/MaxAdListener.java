// Stand-in for the AppLovin SDK (MAX): the members this app calls. The network is not reachable
// here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit
// it lists) on the main thread.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
