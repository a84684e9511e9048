// Stand-in for the InMobi SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

public abstract class NativeAdEventListener {
    public void onAdLoadSucceeded(InMobiNative ad) {}
    public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {}
    public void onAdReceived(InMobiNative ad) {}
    public void onAdFullScreenWillDisplay(InMobiNative ad) {}
    public void onAdFullScreenDisplayed(InMobiNative ad) {}
    public void onAdFullScreenDismissed(InMobiNative ad) {}
    public void onUserWillLeaveApplication(InMobiNative ad) {}
    public void onAdImpressed(InMobiNative ad) {}
    public void onAdClicked(InMobiNative ad) {}
    public void onAdStatusChanged(InMobiNative ad) {}
    public void onRequestPayloadCreated(byte[] payload) {}
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {}
}
