/*
 * Deletes one piece of work by id inside a single database transaction, then reschedules eligible
 * work.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.UUID;

public class DeleteWorkTask extends CancelWorkRunnable {
    public final WorkManagerInstance workDatabase;
    public final UUID workSpecId;

    public DeleteWorkTask(WorkManagerInstance workDatabase, UUID workSpecId) {
        this.workDatabase = workDatabase;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        RoomDatabase database = workDatabase.database;
        database.beginTransaction();

        try {
            cancelWorkById(workDatabase, workSpecId.toString());
            // The transaction is marked successful only after the cancel returns, so an exception
            // rolls it back in endTransaction.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Runs after the transaction ends and is skipped if the cancel threw.
        rescheduleEligibleWork(workDatabase);
    }
}
