// Stand-in for the InMobi SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public abstract class InterstitialAdEventListener {
    public void onAdLoadSucceeded(InMobiInterstitial ad) {}
    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {}
    public void onAdReceived(InMobiInterstitial ad) {}
    public void onAdWillDisplay(InMobiInterstitial ad) {}
    public void onAdDisplayed(InMobiInterstitial ad) {}
    public void onAdDisplayFailed(InMobiInterstitial ad) {}
    public void onAdDismissed(InMobiInterstitial ad) {}
    public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {}
    public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {}
    public void onUserLeftApplication(InMobiInterstitial ad) {}
    public void onRequestPayloadCreated(byte[] payload) {}
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {}
}
