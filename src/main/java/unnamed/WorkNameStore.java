/*
 * Writes WorkNameEntry rows into the WorkName table through an insertion adapter built on the
 * given Room database. INSERT OR IGNORE skips a row that breaks a table constraint instead of
 * failing.
 */
package unnamed;

import androidx.room.RoomDatabase;

public final class WorkNameStore implements NameDao {
  public final RoomDatabase __db;

  public final InsertAdapter<WorkNameEntry> __insertionAdapterOfWorkName;

  public WorkNameStore(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkName = new InsertAdapter<WorkNameEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SqliteStatementAdapter stmt, WorkNameEntry value) {
        // Index 1 binds name and index 2 binds work_spec_id, matching the query's column order. A
        // null field is bound as SQL NULL.
        if (value.name == null) {
          stmt.sqlStatement.bindNull(1);
        } else {
          stmt.sqlStatement.bindString(1, value.name);
        }
        if (value.workSpecId == null) {
          stmt.sqlStatement.bindNull(2);
        } else {
          stmt.sqlStatement.bindString(2, value.workSpecId);
        }
      }
    };
  }
}
