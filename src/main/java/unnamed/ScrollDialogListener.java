/*
 * Scroll listener for a dialog's nested scroll view that, on every scroll change, asks
 * AlertController to update the top and bottom indicator views.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.core.widget.NestedScrollView;

public class ScrollDialogListener implements NestedScrollView.OnScrollChangeListener {

    public final View top;

    public final View bottom;

    /**
     * The alert controller argument is not stored; only the two views are kept.
     */
    public ScrollDialogListener(AlertController alertController, View top, View bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {

        AlertController.manageScrollIndicators(nestedScrollView, this.top, this.bottom);
    }
}
