// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandInScreens;

import standin.StandInFill;

public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    /** Answers later on the main thread with a placeholder app-open ad, or a no-fill error. */
    public static void load(Context context, final String unitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        // The request and orientation are ignored here; the real SDK sends the request and loads
        // an ad for that orientation.
        StandInFill.answer(new Runnable() {
            @Override
            public void run() {
                if (StandInFill.fills(unitId)) {
                    callback.onAppOpenAdLoaded(new AppOpenAd() {
                    });
                } else {
                    callback.onAppOpenAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill"));
                }
            }
        });
    }

    /** Shows the ad on its full-screen activity; the callback hears of the show and the close. */
    public void show(Activity activity, final FullScreenContentCallback callback) {
        // Here one ad can be shown any number of times; the real SDK shows a loaded full-screen ad
        // only once.
        StandInScreens.show(activity, callback);
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(int errorCode) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError error) {
        }
    }
}
