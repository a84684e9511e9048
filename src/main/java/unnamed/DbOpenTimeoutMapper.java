/*
 * Turns a Throwable cause into a SynchronizationException that reports a database-open timeout;
 * apply never returns normally and always throws.
 */
package unnamed;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class DbOpenTimeoutMapper implements LocalStore.Function {
    public static final DbOpenTimeoutMapper INSTANCE = new DbOpenTimeoutMapper();

    @Override
    public Object apply(Object input) {
        Throwable cause = (Throwable) input;
        StoreSetting setting = LocalStore.DEFAULT;
        throw new SynchronizationException("Timed out while trying to open db.", cause);
    }
}
