/*
 * Cancels each work id that the WorkSpecQueriesImpl lookup returns for one work spec id, then asks
 * the manager to reschedule.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public class CancelWorkRunnable2 extends CancelWorkTask {
  public final WorkManagerInstance mWorkManagerImpl;
  public final String mWorkSpecId;

  public CancelWorkRunnable2(WorkManagerInstance workManagerImpl, String workSpecId) {
    mWorkManagerImpl = workManagerImpl;
    mWorkSpecId = workSpecId;
  }

  @Override
  public void execute() {
    WorkDatabase workDatabase = mWorkManagerImpl.database;
    workDatabase.ศ();
    // บ sits in finally so it runs even if a cancel throws, while อ is reached only after every id
    // has been cancelled.
    try {
      WorkSpecQueries workSpecDao = workDatabase.ย();
      String key = mWorkSpecId;
      for (String id : ((WorkSpecQueriesImpl) workSpecDao).findWorkIds(key)) {
        cancel(mWorkManagerImpl, id);
      }
      workDatabase.อ();
    } finally {
      workDatabase.บ();
    }
    // This is reached only when the database block ends without an exception.
    reschedule(mWorkManagerImpl);
  }
}
