/*
 * Wraps an SQLiteDatabase so that queries described by SqlQuery objects can run. query passes a
 * cursor factory that binds the query's arguments to the compiled statement before the cursor is
 * built. rawQuery wraps plain SQL in a SimpleQuery, and close closes the database.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import java.io.IOException;

public class SqliteDatabaseWrapper implements ResourceCloser {
    /**
     * Empty selection arguments; the real bindings come from the SqlQuery inside the cursor
     * factory.
     */
    public static final String[] NO_ARGS = new String[0];
    public final SQLiteDatabase database;

    public SqliteDatabaseWrapper(SQLiteDatabase toWrap) {
        database = toWrap;
    }

    @Override
    public void close() throws IOException {
        database.close();
    }

    public Cursor rawQuery(String sql) {
        return this.query(new SimpleQuery(sql));
    }

    public String path() {
        return database.getPath();
    }

    public Cursor query(final SqlQuery sqlQuery) {
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                // Binding happens here because the SQLiteQuery exists only once the driver has
                // compiled the statement, just before the cursor is created.
                sqlQuery.bindTo(new SqliteProgram(query));
                return new SQLiteCursor(masterQuery, editTable, query);
            }
        }, sqlQuery.getSql(), NO_ARGS, null);
    }

}
