/*
 * Base for controllers that watch one value of type T from a ConstraintTracker and report the
 * status of the work-spec ids whose specs hasConstraint accepts. setWorkSpecs rebuilds that id
 * list, then joins or leaves the tracker's controller set accordingly, and finally pushes the
 * current value. The tracker later feeds new values through accept. Every push goes through
 * notifyCallback, which casts the callback to WorkConstraintsTracker and reports met or not-met
 * under that tracker's lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ConstraintController<T> implements ResultCallback2<T> {
    public Callback callback;
    /**
     * Last value received through accept; it stays null until the tracker delivers one.
     */
    public T currentValue;
    public final List<String> matchingWorkSpecIds = new ArrayList<>();
    public ConstraintTracker<T> tracker;

    public interface Callback {
    }

    public abstract boolean hasConstraint(FilterItem filterItem);

    public abstract boolean isConstrained(T t);

    public ConstraintController(ConstraintTracker<T> tracker2) {
        this.tracker = tracker2;
    }

    public void setWorkSpecs(Iterable<FilterItem> workSpecs) {
        this.matchingWorkSpecIds.clear();
        for (FilterItem spec : workSpecs) {
            if (hasConstraint(spec)) {
                this.matchingWorkSpecIds.add(spec.id);
            }
        }
        // With no matching ids the controller detaches from the tracker; otherwise it joins the
        // tracker's controller set under the tracker lock.
        if (this.matchingWorkSpecIds.isEmpty()) {
            this.tracker.removeListener(this);
        } else {
            ConstraintTracker<T> constraintTracker = this.tracker;
            synchronized (constraintTracker.lock) {
                if (constraintTracker.controllers.add(this)) {
                    // The first controller to join makes the tracker compute its initial state and
                    // start tracking; later controllers just receive the current state.
                    if (constraintTracker.controllers.size() == 1) {
                        constraintTracker.currentState = constraintTracker.computeInitialState();
                        Logger3.get().debug(ConstraintTracker.TAG, String.format("%s: initial state = %s", new Object[]{constraintTracker.getClass().getSimpleName(), constraintTracker.currentState}));
                        constraintTracker.startTracking();
                    }
                    // Only a newly added controller is fed the state here, so a repeat call while
                    // already registered skips it.
                    accept(constraintTracker.currentState);
                }
            }
        }
        // Runs on every call, so the current status is reported even when nothing was newly
        // registered; after a fresh registration this repeats the report accept just made.
        notifyCallback(this.callback, this.currentValue);
    }

    @Override
    public void accept(T newValue) {
        this.currentValue = newValue;
        notifyCallback(this.callback, newValue);
    }

    public final void notifyCallback(Callback callback2, T value) {
        // Nothing is reported when no ids match or no callback is set. Any other callback type
        // makes the cast throw ClassCastException.
        if (!this.matchingWorkSpecIds.isEmpty() && callback2 != null) {
            // A null value counts as not met, as does any value that isConstrained returns true
            // for.
            if (value != null && !isConstrained(value)) {
                List<String> workSpecIds = this.matchingWorkSpecIds;
                WorkConstraintsTracker workConstraintsTracker = (WorkConstraintsTracker) callback2;
                synchronized (workConstraintsTracker.lock) {
                    List<String> constrainedWorkSpecIds = new ArrayList<>();
                    for (String workSpecId : workSpecIds) {
                        if (workConstraintsTracker.isWorkSpecConstrained(workSpecId)) {
                            Logger3.get().debug(WorkConstraintsTracker.TAG, String.format("Constraints met for %s", new Object[]{workSpecId}));
                            constrainedWorkSpecIds.add(workSpecId);
                        }
                    }
                    if (workConstraintsTracker.listener != null) {
                        workConstraintsTracker.listener.onAllConstraintsMet(constrainedWorkSpecIds);
                    }
                }
                return;
            }
            List<String> workSpecIds2 = this.matchingWorkSpecIds;
            WorkConstraintsTracker workConstraintsTracker2 = (WorkConstraintsTracker) callback2;
            synchronized (workConstraintsTracker2.lock) {
                if (workConstraintsTracker2.listener != null) {
                    workConstraintsTracker2.listener.onAllConstraintsNotMet(workSpecIds2);
                }
            }
        }
    }
}
