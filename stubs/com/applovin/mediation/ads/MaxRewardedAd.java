// Stand-in for the AppLovin SDK (MAX): the members this app calls. The network is not reachable
// here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit
// it lists) on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private final String unitId;
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String unitId, Activity activity) {
        this.unitId = unitId;
        this.activity = activity;
    }

    /**
     * Makes a new object on every call, unlike MAX, which hands back the same instance for the
     * same ad unit.
     */
    public static MaxRewardedAd getInstance(String unitId, Activity activity) {
        return new MaxRewardedAd(unitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInMaxAds.load(unitId, listener, () -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the placeholder; the viewer is rewarded with 1 "coin" once it shows. */
    public void showAd() {
        if (!ready) return;
        ready = false;
        final MaxRewardedAdListener l = listener;
        StandInMaxAds.show(activity, unitId, l, () -> {
            if (l != null) {
                l.onUserRewarded(StandInMaxAds.ad(unitId), new MaxReward() {
                    @Override
                    public String getLabel() {
                        return "coin";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
            }
        });
    }
}
