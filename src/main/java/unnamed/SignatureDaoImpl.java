/*
 * Gives Room data access to the Signature table, with columns id, save_path and create_time. plus
 * and delete each run their statements inside one database transaction, so a failure on any entity
 * rolls back the whole call. getAllSignatures returns a Flow that reruns the SELECT whenever
 * Signature changes, while getAllSignaturesSuspend runs it once from a coroutine. Both reads map
 * rows into SignatureEntity objects with the same cursor loop.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public final class SignatureDaoImpl implements UserDao {

    public final RoomDatabase database;
    /**
     * The insert adapter that plus uses.
     */
    public final EntityInsertionAdapter<SignatureEntity> deletionAdapter;
    /**
     * The delete adapter that delete uses, matching rows on id alone.
     */
    public final EntityDeletionOrUpdateAdapter<SignatureEntity> insertionAdapter;

    public SignatureDaoImpl(RoomDatabase database) {
        this.database = database;
        this.deletionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                SignatureEntity entity = (SignatureEntity) value;

                // Positions 1 to 3 match the three placeholders in createQuery, in the column
                // order id, save_path, create_time.
                statement.bindLong(1, entity.id);
                String savePath = entity.savePath;
                // bindString rejects null, so a missing path is stored as SQL NULL instead.
                if(savePath == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, savePath);
                }

                statement.bindLong(3, entity.createTime);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL when the bound id is 0 and the id itself otherwise; for
                // example, 7 stays 7. Under OR ABORT, a constraint conflict throws and undoes that
                // statement.
                return "INSERT OR ABORT INTO `Signature` (`id`,`save_path`,`create_time`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.insertionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                statement.bindLong(1, ((SignatureEntity) value).id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Signature` WHERE `id` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public Flow<List<SignatureEntity>> getAllSignatures() {
        // The query takes no arguments, hence the 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Signature", 0);
        RoomDatabase db = this.database;
        String[] tableNames = new String[] {"Signature"};
        Callable callable = new Callable() {
            @Override
            public List call() throws Exception {
                Cursor cursor = DBUtil.query(SignatureDaoImpl.this.database, query, false, null);

                ArrayList result;
                try {
                    // Columns are looked up by name, so the mapping holds whatever order SELECT *
                    // returns them in, and a missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int savePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "save_path");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
                    // Sizing the list to the row count avoids regrowth while rows are added.
                    result = new ArrayList<>(cursor.getCount());

                    while(cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        String savePath = cursor.getString(savePathIndex);
                        long createTime = cursor.getLong(createTimeIndex);
                        result.add(new SignatureEntity(id, savePath, createTime));
                    }
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a read
                    // throws.
                    cursor.close();
                }

                return result;
            }

            @Override
            public void finalize() {
                query.release();
            }
        };
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(tableNames, "tableNames");
        Intrinsics.checkNotNullParameter(callable, "callable");
        // inTransaction is false, and the flow reruns the callable each time the Signature table
        // is invalidated.
        return CoroutinesRoom.createFlow(db, false, tableNames, callable);
    }

    @Override
    public void plus(SignatureEntity... entities) {
        // Room throws here if the calling thread is inside a suspending transaction, where this
        // blocking write must not run.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            EntityInsertionAdapter<SignatureEntity> adapter = this.deletionAdapter;
            // One compiled statement is reused for every entity; the adapter releases it even when
            // a row fails.
            adapter.insert(entities);

            // Marked successful only after every entity is inserted, and if insert throws,
            // endTransaction rolls everything back. Example: in plus(a, b), if b fails then a is
            // not saved either.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void delete(SignatureEntity... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            EntityDeletionOrUpdateAdapter<SignatureEntity> adapter = this.insertionAdapter;
            // Each entity's id is bound and executed in turn, and an id with no row simply affects
            // nothing.
            adapter.handleMultiple(entities);

            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

     @Override
     public Object getAllSignaturesSuspend(Continuation<? super List<SignatureEntity>> continuation) {
         try {
             final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Signature", 0);
             RoomDatabase db = this.database;
             Callable callable = new Callable() {
                 @Override
                 public List call() throws Exception {
                     Cursor cursor = DBUtil.query(SignatureDaoImpl.this.database, query, false, null);

                     ArrayList result;
                     try {
                         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                         int savePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "save_path");
                         int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
                         result = new ArrayList<>(cursor.getCount());

                         while (cursor.moveToNext()) {
                             int id = cursor.getInt(idIndex);
                             String savePath = cursor.getString(savePathIndex);
                             long createTime = cursor.getLong(createTimeIndex);
                             result.add(new SignatureEntity(id, savePath, createTime));
                         }
                     } finally {
                         cursor.close();
                         // The pooled query is released after the single run that execute makes.
                         query.release();
                     }
                     return result;
                 }
             };
             // Inside an open transaction, the query runs directly on the calling thread so it
             // sees that transaction's writes; otherwise on the database's query dispatcher.
             return CoroutinesRoom.execute(db, false, callable, continuation);
         } catch (Throwable thrown) {
             // rethrow never returns normally. The throw keyword only lets the compiler see that
             // this path ends, and the original throwable reaches the caller unwrapped.
             throw rethrow(thrown);
         }
     }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
