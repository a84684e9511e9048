/*
 * Listens for system UI changes on a window's decor view and sets the hide-navigation flag again
 * whenever it has been cleared.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/** Hides the navigation bar again whenever it comes back while the window is shown. */
public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final Window window;

    public SystemUiVisibilityListener(Window window) {
        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            // This replaces the whole flag set with that one flag, so any other flags set earlier
            // are dropped.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
