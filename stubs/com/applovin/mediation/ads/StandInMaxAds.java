// Stand-in for the AppLovin SDK (MAX): the members this app calls. The network is not reachable
// here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit
// it lists) on the main thread.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.adview.AppLovinFullscreenActivity;

import standin.StandInAdScreen;

import standin.StandInFill;

/** Load and full-screen show shared by the stand-in's MAX ad classes. */
final class StandInMaxAds {
    private StandInMaxAds() {
    }

    static MaxAd ad(final String unitId) {
        return new MaxAd() {
            @Override
            public String getAdUnitId() {
                return unitId;
            }

            @Override
            public String getNetworkName() {
                return "stand-in";
            }
        };
    }

    /** Answers a load: onAdLoaded with the placeholder, or onAdLoadFailed with no fill. */
    static void load(final String unitId, final MaxAdListener listener, final Runnable onFill) {
        StandInFill.answer(new Runnable() {
            @Override
            public void run() {
                if (StandInFill.fills(unitId)) {
                    // Runs before onAdLoaded, so isReady is already true when the listener hears
                    // of the load.
                    if (onFill != null) onFill.run();
                    if (listener != null) listener.onAdLoaded(ad(unitId));
                } else if (listener != null) {
                    listener.onAdLoadFailed(unitId, new MaxError(204, "No Fill"));
                }
            }
        });
    }

    /** Shows the placeholder on the full-screen ad activity; listener hears of show and close. */
    static void show(Context context, final String unitId, final MaxAdListener listener, final Runnable onShown) {
        StandInAdScreen.start(context, AppLovinFullscreenActivity.class, () -> {
            if (listener != null) listener.onAdDisplayed(ad(unitId));
            if (onShown != null) onShown.run();
        }, () -> {
            if (listener != null) listener.onAdHidden(ad(unitId));
        });
    }
}
