package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Waits for scrolling to settle, then replays one stored offset through the behavior for the
 * captured views.
 */
public class FlingSettleRunnable implements SettleListener {
    public final AppBarLayout.BaseBehavior behavior;
    public final View child;
    public final CoordinatorLayout parent;
    public final AppBarLayout layout;
    public final int targetOffset;

    public FlingSettleRunnable(AppBarLayout.BaseBehavior baseBehavior, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int i) {
        this.behavior = baseBehavior;
        this.parent = coordinatorLayout;
        this.layout = appBarLayout;
        this.child = view;
        this.targetOffset = i;
    }

    @Override // unnamed.SettleListener
    public boolean onScrollSettled(View scrollView, SettleListener.ScrollState state) {
        // A fresh {0, 0} array is passed on each call, so no values from an earlier call carry
        // over.
        behavior.ยต(parent, layout, child, targetOffset, new int[]{0, 0});
        // The settle is always reported as handled.
        return true;
    }
}
