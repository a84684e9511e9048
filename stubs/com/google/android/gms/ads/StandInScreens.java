// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInAdScreen;

/** Shows a full-screen ad on the network's AdActivity. */
public final class StandInScreens {
    private StandInScreens() {
    }

    public static void show(Context context, final FullScreenContentCallback callback) {
        StandInAdScreen.start(context, AdActivity.class, () -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
        }, () -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    public static void show(Context context, final AdListener listener) {
        StandInAdScreen.start(context, AdActivity.class, () -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdImpression();
            }
        }, () -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
