package unnamed;

import android.database.Cursor;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.room.CoroutinesRoom$Companion$createFlow$1;
import androidx.room.CoroutinesRoom$Companion$execute$2;
import androidx.room.RoomDatabase;

import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;

/**
 * DAO for the Signature table. It offers a batch insert, a batch delete, a Flow that re-runs the
 * query when the table changes, and a one-shot suspend read.
 */
public final class SignatureDaoImpl implements UserDao {

    public final RoomDatabase database;
    public final InsertAdapter<SignatureEntity> deletionAdapter;
    public final DeletionOrUpdateAdapter<SignatureEntity> insertionAdapter;

    public SignatureDaoImpl(RoomDatabase database) {
        this.database = database;
        // Despite its name, this adapter holds the INSERT statement.
        this.deletionAdapter = new InsertAdapter(database) {
            @Override
            public void bind(SqliteStatementAdapter statement, Object value) {
                SignatureEntity entity = (SignatureEntity) value;

                // Bind indexes are 1-based and follow the column order in createQuery.
                statement.statement.bindLong(1, entity.id);
                String savePath = entity.savePath;
                // A null save path is stored as SQL NULL, because bindString does not accept null.
                if(savePath == null) {
                    statement.statement.bindNull(2);
                } else {
                    statement.statement.bindString(2, savePath);
                }

                statement.statement.bindLong(3, entity.createTime);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 lets the
                // database generate the key while id 7 is written as 7. OR ABORT makes a duplicate
                // key throw out of the surrounding transaction.
                return "INSERT OR ABORT INTO `Signature` (`id`,`save_path`,`create_time`) VALUES (nullif(?, 0),?,?)";
            }
        };
        // Despite its name, this adapter holds the DELETE statement.
        this.insertionAdapter = new DeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SqliteStatementAdapter statement, Object value) {
                // Only the id is bound, so rows are matched by key alone.
                statement.statement.bindLong(1, ((SignatureEntity) value).id);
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
        // The second argument is the placeholder count, and this query has none.
        final RoomQuery query = RoomQuery.acquire("SELECT * FROM Signature", 0);
        RoomDatabase db = this.database;
        String[] tableNames = new String[] {"Signature"};
        Callable callable = new Callable() {
            @Override
            public List call() throws Exception {
                Cursor cursor = DbUtil.query(SignatureDaoImpl.this.database, query, false, null);

                ArrayList result;
                try {
                    // Column indexes are looked up once by name, before the row loop.
                    int idIndex = AppCompatDelegateImpl.ConfigurationImplApi17.วภ(cursor, "id");
                    int savePathIndex = AppCompatDelegateImpl.ConfigurationImplApi17.วภ(cursor, "save_path");
                    int createTimeIndex = AppCompatDelegateImpl.ConfigurationImplApi17.วภ(cursor, "create_time");
                    result = new ArrayList<>(cursor.getCount());

                    while(cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        String savePath = cursor.getString(savePathIndex);
                        long createTime = cursor.getLong(createTimeIndex);
                        result.add(new SignatureEntity(id, savePath, createTime));
                    }
                } finally {
                    // The cursor is closed even when reading a row throws.
                    cursor.close();
                }

                return result;
            }

            // The query is released only when this callable is collected, because the Flow runs
            // call() again on every table change and needs the query each time.
            @Override
            public void finalize() {
                query.release();
            }
        };
        Intrinsics.ถ(db, "db");
        Intrinsics.ถ(tableNames, "tableNames");
        Intrinsics.ถ(callable, "callable");
        // The Flow is invalidated by writes to the Signature table only.
        CoroutinesRoom$Companion$createFlow$1 block = new CoroutinesRoom$Companion$createFlow$1(tableNames, false, db, callable, null);
        Intrinsics.ถ(block, "block");
        return new FlowImpl<>(block);
    }

    @Override
    public void plus(SignatureEntity... entities) {
        // Blocking writes must not run while a suspending transaction is open on this thread.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            InsertAdapter<SignatureEntity> adapter = this.deletionAdapter;
            // One compiled statement is reused for every entity. It is released in finally so it
            // returns to the adapter even when a row fails.
            SqliteStatementAdapter stmt = adapter.acquire();

            try {
                for (SignatureEntity entity : entities) {
                    adapter.bind(stmt, entity);
                    stmt.executeUpdateDelete();
                }
            } finally {
                adapter.release(stmt);
            }

            // Success is marked only after every row has run. An exception skips this line, so
            // endTransaction rolls back the whole batch. An empty array commits an empty
            // transaction.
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
            // Same batch pattern as plus, here applied to the DELETE statement.
            DeletionOrUpdateAdapter<SignatureEntity> adapter = this.insertionAdapter;
            SqliteStatementAdapter stmt = adapter.acquire();

            try {
                for (SignatureEntity entity : entities) {
                    adapter.bind(stmt, entity);
                    stmt.executeInsert();
                }
            } finally {
                adapter.release(stmt);
            }

            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

     @Override
     public Object getAllSignaturesSuspend(Continuation<? super List<SignatureEntity>> continuation) {
         try {
             final RoomQuery query = RoomQuery.acquire("SELECT * FROM Signature", 0);
             RoomDatabase db = this.database;
             Callable callable = new Callable() {
                 @Override
                 public List call() throws Exception {
                     Cursor cursor = DbUtil.query(SignatureDaoImpl.this.database, query, false, null);

                     ArrayList result;
                     try {
                         int idIndex = AppCompatDelegateImpl.ConfigurationImplApi17.วภ(cursor, "id");
                         int savePathIndex = AppCompatDelegateImpl.ConfigurationImplApi17.วภ(cursor, "save_path");
                         int createTimeIndex = AppCompatDelegateImpl.ConfigurationImplApi17.วภ(cursor, "create_time");
                         result = new ArrayList<>(cursor.getCount());

                         while (cursor.moveToNext()) {
                             int id = cursor.getInt(idIndex);
                             String savePath = cursor.getString(savePathIndex);
                             long createTime = cursor.getLong(createTimeIndex);
                             result.add(new SignatureEntity(id, savePath, createTime));
                         }
                     } finally {
                         cursor.close();
                         // Unlike the Flow version, call() runs once here, so the query is
                         // released right after the read.
                         query.release();
                     }
                     return result;
                 }
             };
             Object result;
             // Inside an open transaction, the query runs directly on the calling thread so it
             // sees that transaction's writes.
             if (db.isOpen() && db.inTransaction()) {
                 result = callable.call();
             } else {
                 ContextElement element = continuation.getContext().get(ContextElement.KEY);
                 Dispatcher txDispatcher;
                 // A dispatcher carried in the coroutine context takes precedence. Otherwise the
                 // database's own dispatcher is used.
                 if (element == null || (txDispatcher = element.dispatcher) == null) {
                     txDispatcher = AppCompatDelegateImpl.ConfigurationImplApi17.ฤส(db);
                 }
                 result = Threads.ฬะณ(txDispatcher, new CoroutinesRoom$Companion$execute$2(callable, null), continuation);
             }
             return result;
         } catch (Throwable thrown) {
             // Checked exceptions from call() escape unwrapped. rethrow always throws, so this
             // throw is never reached with a value.
             throw rethrow(thrown);
         }
     }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable passes through without being wrapped.
        throw (T) thrown;
    }

}
