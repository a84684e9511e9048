/*
 * Holds one BaseTransientBottomBar in a final field that the constructor sets.
 */
package unnamed;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarHolder implements BaseTransientBottomBar.ue1a {
    public final BaseTransientBottomBar bar;

    public SnackbarHolder(BaseTransientBottomBar snackbar) {
        this.bar = snackbar;
    }
}
