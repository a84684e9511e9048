/*
 * A NestedScrollView scroll listener that ignores every scroll change; the constructor accepts a
 * MotionSwipeConfig but does not keep it.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public class EmptyScrollListener implements NestedScrollView.OnScrollChangeListener {
    public EmptyScrollListener(MotionSwipeConfig mainActivity) {
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
