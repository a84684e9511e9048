// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

import standin.StandInFill;

public class MobileAds {
    static RequestConfiguration configuration;
    static boolean initialized;

    /** Marks the SDK started and tells listener, later on the main thread, with no adapters. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            StandInFill.answer(new Runnable() {
                @Override
                public void run() {
                    // The adapter map is always empty here; the SDK reports the state of each
                    // mediation adapter.
                    listener.onInitializationComplete(new InitializationStatus() {
                        @Override
                        public Map<String, AdapterStatus> getAdapterStatusMap() {
                            return Collections.emptyMap();
                        }
                    });
                }
            });
        }
    }

    private static com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd;

    /** The one rewarded video ad of the app. */
    public static synchronized com.google.android.gms.ads.reward.RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new com.google.android.gms.ads.reward.RewardedVideoAd(context.getApplicationContext());
        }
        return rewardedVideoAd;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setRequestConfiguration(RequestConfiguration config) {
        configuration = config;
    }
}
