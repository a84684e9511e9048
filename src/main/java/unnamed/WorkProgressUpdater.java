/*
 * Holds a WorkManager WorkDatabase and a FilterConfig executor field plus a log tag; the class
 * defines no methods of its own.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public class WorkProgressUpdater implements SerializableMarker {
    public static final String TAG = Logger3.createTag("WorkProgressUpdater");
    public final FilterConfig taskExecutor;
    public final WorkDatabase workDatabase;

    public WorkProgressUpdater(WorkDatabase workDatabase, FilterConfig taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
