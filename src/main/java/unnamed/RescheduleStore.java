package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Keeps the reschedule flag in the {@link WorkDatabase}.
 */
public class RescheduleStore {

    public final WorkDatabase workDatabase;

    public RescheduleStore(WorkDatabase workDatabase) {
        this.workDatabase = workDatabase;
    }

    /**
     * Sets the boolean which determines if we need to reschedule
     * @param value the value of the boolean to be set
     */
    public void setRescheduleNeeded(boolean value) {
        // Each call inserts a Preference under the key "reschedule_needed" through the DAO
        // returned by ฬ.
        Preference preference = new Preference("reschedule_needed", value);
        PreferenceDao preferenceDao = (PreferenceDao) workDatabase.ฬ();
        preferenceDao.insertPreference(preference);
    }
}
