/*
 * Renames each listed view by looking up its current transition name in the names map and setting
 * the mapped value. A name that has no entry gets null as its new transition name, since Map.get
 * returns null for a missing key.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TransitionNameRestorer implements Runnable {
    public final Map names;
    public final ArrayList views;

    public TransitionNameRestorer(TransitionSetup transitionSetup, ArrayList views, Map names) {
        this.views = views;
        this.names = names;
    }

    @Override
    public void run() {
        int size = this.views.size();
        for (int i = 0; i < size; i++) {
            View view = (View) this.views.get(i);
            AtomicInteger atomicInteger = ViewIds.nextId;
            String transitionName = view.getTransitionName();
            view.setTransitionName((String) this.names.get(transitionName));
        }
    }
}
