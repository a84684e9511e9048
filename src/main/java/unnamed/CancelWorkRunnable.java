/*
 * Wraps work cancellation as a runnable. run calls doRun and records SUCCESS, or a Failure holding
 * any thrown Throwable, in the shared operation state. cancel marks the given work and all of its
 * dependents as cancelled in the database, then stops the given id in the processor and notifies
 * listeners. reschedule hands the configuration, database and listeners to SchedulerRegistry.
 */
package unnamed;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;

public abstract class CancelWorkRunnable implements Runnable {
    public final LiveDataState operation = new LiveDataState();

    public abstract void doRun();

    @Override
    public void run() {
        try {
            // Any Throwable from doRun, including an Error, is stored as a Failure rather than
            // thrown further.
            doRun();
            this.operation.setState(Operation.SUCCESS);
        } catch (Throwable th) {
            this.operation.setState(new Operation.State.Failure(th));
        }
    }

    public void cancel(WorkManagerInstance workManagerInstance, String str) {
        WorkDatabase workDatabase = workManagerInstance.database;
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        EmptyMarker dependencyDao = workDatabase.dependencyDao();
        // A breadth-first walk from the given id through the dependency table. Work that has
        // already SUCCEEDED or FAILED keeps its state, but its dependents are still visited.
        LinkedList linkedList = new LinkedList();
        linkedList.add(str);
        while (!linkedList.isEmpty()) {
            String str2 = (String) linkedList.remove();
            WorkInfo.State state = ((WorkSpecDaoImpl) workSpecDao).getState(str2);
            if (!(state == WorkInfo.State.SUCCEEDED || state == WorkInfo.State.FAILED)) {
                ((WorkSpecDaoImpl) workSpecDao).setState(WorkInfo.State.CANCELLED, str2);
            }
            linkedList.addAll(((DependencyDaoImpl) dependencyDao).getDependentIds(str2));
        }
        Processor processor = workManagerInstance.processor;
        // Under the processor lock, the id is first marked cancelled, then looked up in the
        // enqueued works and, failing that, in the foreground works. The foreground is updated
        // whenever the id was removed from either of them.
        synchronized (processor.lock) {
            Logger3.get().debug(Processor.TAG, String.format("Processor cancelling %s", new Object[]{str}));
            // The id is recorded as cancelled before the lookups, under the same lock that guards
            // both maps.
            processor.cancelledIds.add(str);
            WorkerWrapper wrapper = processor.enqueuedWorks.remove(str);
            boolean wasEnqueued = wrapper != null;
            if (!wasEnqueued) {
                wrapper = processor.foregroundWorks.remove(str);
            }
            Processor.stopWork(str, wrapper);
            if (wrapper != null) {
                processor.updateForeground();
            }
        }
        // Listeners hear only the root id, not the dependents that were marked in the loop above.
        for (ExecutionListener listener : workManagerInstance.listeners) {
            listener.onExecuted(str);
        }
    }

    public void reschedule(WorkManagerInstance workManagerInstance) {
        SchedulerRegistry.schedule(workManagerInstance.configuration, workManagerInstance.database, workManagerInstance.listeners);
    }
}
