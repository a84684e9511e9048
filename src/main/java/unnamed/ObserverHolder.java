/*
 * A global-layout listener that forwards each layout pass to its LayoutTarget.
 */
package unnamed;

import android.view.ViewTreeObserver;

public class ObserverHolder {
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final LayoutTarget owner;

        public LayoutListener(LayoutTarget owner) {
            this.owner = owner;
        }

        @Override
        public void onGlobalLayout() {
            LayoutTarget target = this.owner;
            target.handleLayout();
            // The pending flag is cleared only after handleLayout returns, so it stays set while
            // the handler runs.
            target.setLayoutPending(false);
        }
    }
}
