// Stand-in for the AppLovin SDK (MAX): the members this app calls. The network is not reachable
// here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit
// it lists) on the main thread.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import standin.StandInFill;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, AppLovinSdk sdk, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** Fills view (the app's template) with the placeholder ad, or reports no fill. */
    public void loadAd(final MaxNativeAdView view) {
        StandInFill.answer(new Runnable() {
            @Override
            public void run() {
                MaxNativeAdListener l = listener;
                if (l == null) return;
                if (!StandInFill.fills(adUnitId)) {
                    l.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
                    return;
                }
                if (view != null) view.render();
                l.onNativeAdLoaded(view, new MaxAd() {
                    @Override
                    public String getAdUnitId() {
                        return adUnitId;
                    }

                    @Override
                    public String getNetworkName() {
                        return "stand-in";
                    }
                });
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
