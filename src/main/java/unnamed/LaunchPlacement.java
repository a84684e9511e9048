/*
 * Configures an ad loader for the launch scene with fixed identifiers and shows it under a
 * caller-named scene, tagging the show's events with that scene.
 */
package unnamed;

import android.app.Activity;

/**
 * The launch ad: loaded while the splash shows (GuideDialog.showAd) and shown as the main screen
 * opens, when it is ready by then.
 */
public final class LaunchPlacement extends TrackedAdLoader {
    public static LaunchPlacement instance;

    public LaunchPlacement() {
        super("launch", "adlaunch", 13, "ad1");
    }

    /**
     * Shows the ad on activity for the given scene (its events carry "_entrance_" + scene). When
     * the ad closes, or does not show, GuideDialog's loader is released (ClearListenerTask).
     */
    public Boolean showInActivity(Activity activity, String scene, boolean autoClose) {
        // Set before tryShowAd so this show's events carry the scene. A later call for another
        // scene overwrites the tag.
        this.eventTag = "_entrance_" + scene;
        return tryShowAd(activity, ClearListenerTask.INSTANCE, autoClose);
    }
}
