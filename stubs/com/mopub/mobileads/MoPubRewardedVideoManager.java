// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.mobileads;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Holds the activity a rewarded video shows on. */
public final class MoPubRewardedVideoManager {
    private MoPubRewardedVideoManager() {
    }

    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static void updateActivity(Activity activity) {
        MoPubRewardedVideoManager.activity = new WeakReference<>(activity);
    }

    static Activity activity() {
        return activity.get();
    }
}
