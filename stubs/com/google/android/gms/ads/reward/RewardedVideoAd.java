// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInScreens;

import standin.StandInFill;

/** The rewarded video of one context; the placeholder rewards 1 "coin" once it shows. */
public final class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean immersive;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void setImmersiveMode(boolean immersive) {
        this.immersive = immersive;
    }

    public void loadAd(final String unitId, AdRequest request) {
        StandInFill.answer(() -> {
            RewardedVideoAdListener l = listener;
            // With no listener set, the answer is dropped and isLoaded stays false.
            if (l == null) return;
            if (StandInFill.fills(unitId)) {
                loaded = true;
                l.onRewardedVideoAdLoaded();
            } else {
                l.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        final RewardedVideoAdListener l = listener;
        StandInScreens.show(context, new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (l == null) return;
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewardedVideoCompleted();
                // Opened, started, completed and the reward all arrive together as soon as the
                // screen shows; the real SDK sends completion and the reward after the video has
                // played.
                l.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "coin";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (l != null) l.onRewardedVideoAdClosed();
            }
        });
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
