/*
 * Implements the entity's reads and writes against a Room database with hand-built statements. The
 * constructor prepares one insert, one delete and one update adapter plus two shared delete
 * statements, all reused across calls. Every write runs inside a begin, setTransactionSuccessful,
 * end sequence, so a throw before the success mark rolls the change back. Every read goes through
 * readAll, which maps columns by name into entities and releases the query.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the `PdfEntity` table: `id` is PdfEntity.entityId, `configPath` the document's
 * config file and `file_type` its kind (PdfEntity.sortOrder). Every method blocks the calling
 * thread, which must not be the main thread.
 */
public final class PdfDaoImpl implements EmptyInterface {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<PdfEntity> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<PdfEntity> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<PdfEntity> updateAdapter;
    private final SharedSQLiteStatement deleteByIdStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    public PdfDaoImpl(RoomDatabase database) {
        this.db = database;
        // INSERT OR ABORT makes a row with an existing id fail with a constraint error instead of
        // replacing it, and the enclosing transaction then rolls back.
        this.insertAdapter = new EntityInsertionAdapter<PdfEntity>(database) {
            @Override
            public String createQuery() {
                // A null entityId lets the database choose the id.
                return "INSERT OR ABORT INTO `PdfEntity` (`file_type`,`id`,`configPath`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PdfEntity entity) {
                // Bind indexes are 1-based and follow the column list: file_type, id, configPath.
                // bindString rejects a null, so an entity must carry a config path.
                stmt.bindLong(1, entity.sortOrder);
                bindId(stmt, 2, entity.entityId);
                stmt.bindString(3, entity.configPath);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PdfEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `PdfEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PdfEntity entity) {
                bindId(stmt, 1, entity.entityId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PdfEntity>(database) {
            @Override
            public String createQuery() {
                // The id is written back to itself and also fills the WHERE clause at index 4.
                // With a null entityId, `id` = NULL is never true in SQL, so nothing is updated;
                // the same holds for the delete adapter.
                return "UPDATE OR ABORT `PdfEntity` SET `file_type` = ?,`id` = ?,`configPath` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PdfEntity entity) {
                stmt.bindLong(1, entity.sortOrder);
                bindId(stmt, 2, entity.entityId);
                stmt.bindString(3, entity.configPath);
                bindId(stmt, 4, entity.entityId);
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM PdfEntity WHERE id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM PdfEntity";
            }
        };
    }

    /**
     * A null id binds SQL NULL rather than 0.
     */
    private static void bindId(SupportSQLiteStatement stmt, int index, Long id) {
        if (id == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, id);
        }
    }

    @Override
    public long insertAndReturnId(PdfEntity entity) {
        // Room's guard that throws when this blocking call runs in a context carried over from a
        // suspending transaction without being inside that transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long id = insertAdapter.insertAndReturnId(entity);
            // The transaction is marked successful only after the insert returns, so
            // endTransaction in finally commits it; on a throw it rolls back.
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(PdfEntity entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The count of changed rows that handle returns is discarded, so a missing row is
            // ignored without error.
            updateAdapter.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(PdfEntity entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            deleteAdapter.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(long id) {
        db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction and released in
        // finally, so it goes back for reuse even when execution throws.
        SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        stmt.bindLong(1, id);
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List<PdfEntity> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PdfEntity", 0);
        return readAll(query);
    }

    @Override
    public PdfEntity findById(long id) {
        // LIMIT 1 together with the empty check turns zero rows into null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PdfEntity WHERE id = ? LIMIT 1", 1);
        query.bindLong(1, id);
        List<PdfEntity> rows = readAll(query);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public PdfEntity findByConfigPath(String configPath) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PdfEntity WHERE configPath = ? LIMIT 1", 1);
        // A null path binds NULL, and configPath = NULL never matches, so a null argument always
        // returns null.
        if (configPath == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, configPath);
        }
        List<PdfEntity> rows = readAll(query);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<PdfEntity> readAll(RoomSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        // Runs the query with no cursor copy and no cancellation signal.
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // Columns are found by name, and a missing one throws instead of letting the code read
            // a wrong column.
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "configPath");
            List<PdfEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL id stays null instead of being read as 0.
                Long id = cursor.isNull(idIndex) ? null : cursor.getLong(idIndex);
                PdfEntity entity = new PdfEntity(id, cursor.getString(pathIndex));
                entity.sortOrder = cursor.getInt(typeIndex);
                result.add(entity);
            }
            return result;
        } finally {
            // Closing the cursor and releasing the query in finally returns the query to Room's
            // pool even when mapping throws.
            cursor.close();
            query.release();
        }
    }
}
