// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    NativeContentAd() {
    }

    /** A content ad has a logo where the others have an icon. */
    public NativeAd.Image getLogo() {
        return getIcon();
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
