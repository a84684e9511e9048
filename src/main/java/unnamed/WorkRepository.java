/*
 * Holds a work spec store and a scheduler handle typed FilterConfig, plus a WorkSpecDao obtained
 * from the WorkDatabase at construction.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public class WorkRepository implements WorkRepositoryContract {

    public final WorkSpecStore workSpecStore;
    public final FilterConfig schedulerHandle;
    public final WorkSpecDao workSpecDao;

    public WorkRepository(final WorkDatabase workDatabase, WorkSpecStore workSpecStore, FilterConfig schedulerHandle) {
        this.workSpecStore = workSpecStore;
        this.schedulerHandle = schedulerHandle;
        this.workSpecDao = workDatabase.ย();
    }


}
