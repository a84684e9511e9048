package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.obmeren.pdf.ui.widget.fab.CoverFabLayout;

// Shifts the menu so that it is centered under the anchor view
public final class CenterMenuRunnable implements Runnable {
    public final CoverFabLayout layout;
    public final View anchorView;
    public final FloatingActionsMenu menu;

    public CenterMenuRunnable(CoverFabLayout layout, View anchorView, FloatingActionsMenu menu) {
        this.layout = layout;
        this.anchorView = anchorView;
        this.menu = menu;
    }

    @Override
    public void run() {
        float halfLayoutWidth = (float) layout.getWidth() / 2.0F;
        int anchorWidth = anchorView.getWidth();
        int location[] = new int[2];
        anchorView.getLocationInWindow(location);
        // The anchor's window x is compared with half the layout width, which holds only if the
        // layout starts at the window's left edge. Layout 1000, anchor 200 wide at x 100: offset
        // -300, menu moves left 300.
        float offset = (float) anchorWidth / 2.0F + (float) location[0] - halfLayoutWidth;
        ViewGroup group = menu;
        group.setTranslationX(group.getTranslationX() + offset);
    }
}
