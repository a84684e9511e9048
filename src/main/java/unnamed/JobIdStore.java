/*
 * Hands out integer job ids from a named counter kept in the WorkDatabase preference table.
 * getAndIncrementId reads the counter and writes back the next value between paired database
 * calls. allocateJobId runs it under a class-wide lock and clamps the result into a requested
 * range.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public class JobIdStore {
    public final WorkDatabase database;

    public JobIdStore(WorkDatabase database) {
        this.database = database;
    }

    public final int getAndIncrementId(String key) {
        // The read and the write happen after ศ(). อ() is reached only when the write succeeded,
        // and บ() runs in the finally block on every path, including when an exception is thrown.
        database.ศ();

        int currentValue = 0;
        try {
            Long value = ((PreferenceStoreImpl) database.ฬ()).getLongValue(key);
            // A missing key counts as 0, so the first id ever handed out for a key is 0.
            currentValue = value != null ? value.intValue() : 0;
            // At Integer.MAX_VALUE the stored next value wraps to 0 instead of overflowing to a
            // negative number. The caller still gets MAX_VALUE for this call.
            if (currentValue != Integer.MAX_VALUE) {
                ((PreferenceStoreImpl) database.ฬ()).insertPreference(new PreferenceEntry(key, currentValue + 1));
            } else {
                ((PreferenceStoreImpl) database.ฬ()).insertPreference(new PreferenceEntry(key, 0));
            }
            database.อ();
            return currentValue;
        } finally {
            database.บ();
        }
    }

    public int allocateJobId(int min, int max) {
        // Locking on the class object serializes allocations across all instances, so callers in
        // this process cannot both read the same counter value.
        synchronized (JobIdStore.class) {
            int id = getAndIncrementId("next_job_scheduler_id");
            int allocatedId = id;
            // An id outside the range is replaced by min, and min + 1 is stored. Example: with min
            // 0 and max 50, a stored 51 returns 0 and leaves 1 as the next value.
            if (id < min || id > max) {
                allocatedId = min;
                ((PreferenceStoreImpl) database.ฬ()).insertPreference(new PreferenceEntry("next_job_scheduler_id", allocatedId + 1));
            }
            return allocatedId;
        }
    }

}
