/*
 * Runs on demand to set transition names on two matched view lists. For each index below count,
 * the view at that index gets the from-name at that index, and the to-view gets the to-name.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Applies transition names to two lists of views for a fragment transition. */
public class TransitionNameApplier implements Runnable {
    public final int count;
    public final ArrayList views;
    public final ArrayList fromNames;
    public final ArrayList toViews;
    public final ArrayList toNames;

    public TransitionNameApplier(TransitionSetup setup, int count, ArrayList views, ArrayList fromNames, ArrayList toViews, ArrayList toNames) {
        this.count = count;
        this.views = views;
        this.fromNames = fromNames;
        this.toViews = toViews;
        this.toNames = toNames;
    }

    @Override
    public void run() {
        // Every one of the four lists must hold at least count elements, or get throws
        // IndexOutOfBoundsException; a count of 0 changes nothing.
        for(int i = 0; i < this.count; ++i) {
            View view = (View) views.get(i);
            String name = (String) fromNames.get(i);
            AtomicInteger nextId = ViewIds.nextGeneratedId;
            view.setTransitionName(name);
            ((View) toViews.get(i)).setTransitionName((String) toNames.get(i));
        }
    }

}
