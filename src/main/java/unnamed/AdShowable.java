/*
 * Lets a full-screen ad be shown with or without a host activity; show(Activity) first binds the
 * activity, then shows through showAd.
 */
package unnamed;

import android.app.Activity;

import com.mopub.volley.toolbox.Threads;

/**
 * A full-screen ad (interstitial, app open) that shows itself, on an activity when one is given.
 */
public interface AdShowable {
    /** Shows the loaded ad; the ad finds an activity to host it. */
    void show();

    /** Shows the loaded ad on activity. */
    default void show(Activity activity) {
        // Binding comes first so an ad that keeps the activity has it by the time showAd runs.
        bindActivity(activity);
        showAd(activity);
    }

    /** Shows the loaded ad on activity; an ad that has no activity form shows as show() does. */
    default void showAd(Activity activity) {
        show();
    }

    /** Gives the ad the activity to show on; an ad that keeps no activity ignores it. */
    default void bindActivity(Activity activity) {
        Threads.ถฦด(this, activity);
    }
}
