/*
 * Runs one lookup on the database's work spec DAO and, for an enqueued spec, records it in the
 * owner's map and list, then notifies with the whole list.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Loads a work spec by id and, when it qualifies, adds it to the owner's tracked specs.
 */
public class WorkSpecUpdater implements Runnable {
    public final WorkDatabase database;
    public final String workSpecId;
    public final WorkScheduler owner;

    public WorkSpecUpdater(WorkScheduler scheduler, WorkDatabase database, String workSpecId) {
        owner = scheduler;
        this.database = database;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        WorkSpecDao dao = database.ย();
        FilterItem workSpec = ((WorkSpecDaoImpl) dao).getWorkSpec(workSpecId);
        // An unknown id or a spec that is not enqueued leaves the owner untouched and sends no
        // notification.
        if (workSpec != null && workSpec.isEnqueued()) {
            // Holding owner.lock keeps the map, list and notification in step with other code that
            // locks the same object.
            synchronized (owner.lock) {
                owner.workSpecMap.put(workSpecId, workSpec);
                owner.workSpecList.add(workSpec);
                owner.notifier.notifyChanged(owner.workSpecList);
            }
        }
    }
}
