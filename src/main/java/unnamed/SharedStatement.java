/*
 * Shares one compiled SQL statement per instance: acquire() hands out the cached statement when it
 * is free and otherwise compiles a separate one, and release() frees the cached one. An acquired
 * cached statement must be passed back to release() before later callers can get it again.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedStatement {
    public final RoomDatabase database;
    public volatile SqliteStatementAdapter cachedStatement;
    public final AtomicBoolean inUse = new AtomicBoolean(false);

    public SharedStatement(RoomDatabase database) {
        this.database = database;
    }

    public abstract String createSql();

    public SqliteStatementAdapter acquire() {
        SqliteStatementAdapter stmt;
        this.database.ว();
        // Hand out the cached statement unless another caller holds it; then compile a fresh one
        if (this.inUse.compareAndSet(false, true)) {
            if (this.cachedStatement == null) {
                this.cachedStatement = this.database.compileStatement(createSql());
            }
            stmt = this.cachedStatement;
        } else {
            stmt = this.database.compileStatement(createSql());
        }
        return stmt;
    }

    public void release(SqliteStatementAdapter statement) {
        // Releasing a separately compiled statement leaves the flag untouched, so only the holder
        // of the cached statement can free it.
        if (statement == this.cachedStatement) {
            this.inUse.set(false);
        }
    }
}
