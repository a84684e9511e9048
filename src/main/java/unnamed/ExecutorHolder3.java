/*
 * Holds two shared Executor instances, created once at class initialization; backgroundExecutor is
 * a MainThreadExecutor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorHolder3 {
    public static final Executor backgroundExecutor = new MainThreadExecutor();
    public static final Executor foregroundExecutor = new ForegroundExecutor();

}
