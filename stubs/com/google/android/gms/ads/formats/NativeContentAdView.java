// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeContentAdView extends NativeAdViewBase {
    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(android.view.View view) {
        setIconView(view);
    }

    public void setNativeAd(NativeAd ad) {
        show(ad);
    }
}
