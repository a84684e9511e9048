// Stand-in for the AppLovin SDK (MAX): the members this app calls. The network is not reachable
// here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit
// it lists) on the main thread.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public abstract class MaxNativeAdListener {
    public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
    }

    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
    }

    public void onNativeAdClicked(MaxAd ad) {
    }
}
