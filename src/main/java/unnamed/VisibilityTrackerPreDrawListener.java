/*
 * Asks the MoPub VisibilityTracker to schedule a visibility check before each draw of the observed
 * view tree.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.mopub.common.VisibilityTracker;

public class VisibilityTrackerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final VisibilityTracker mVisibilityTracker;

    public VisibilityTrackerPreDrawListener(VisibilityTracker visibilityTracker) {
        mVisibilityTracker = visibilityTracker;
    }

    @Override
    public boolean onPreDraw() {
        mVisibilityTracker.scheduleVisibilityCheck();
        // Returning true lets the pending draw go ahead.
        return true;
    }

}
