// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInFill;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // A missing unit ID is not checked here, though the SDK throws when loadAd runs without
        // one.
        StandInFill.answer(() -> {
            AdListener l = adListener;
            if (StandInFill.fills(adUnitId)) {
                loaded = true;
                if (l != null) l.onAdLoaded();
            } else if (l != null) {
                l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the placeholder on the network's full-screen activity. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        StandInScreens.show(context, adListener);
    }
}
