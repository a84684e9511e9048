// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads.formats;

/** Makes the stand-in's placeholder ads (the ad classes have no public constructor). */
public final class StandInNativeAds {
    private StandInNativeAds() {
    }

    public static UnifiedNativeAd unified() {
        return new UnifiedNativeAd();
    }

    public static NativeAppInstallAd appInstall() {
        return new NativeAppInstallAd();
    }

    public static NativeContentAd content() {
        return new NativeContentAd();
    }
}
