/*
 * Provides two shared Executor instances. One posts each Runnable to a Handler on the main looper,
 * so it runs later on the main thread. The other runs it at once on the calling thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorHolder2 {
    public static final Executor MAIN_THREAD_EXECUTOR = new ExecutorHolder2.MainThreadExecutor();
    public static final Executor DIRECT_EXECUTOR = new ExecutorHolder2.DirectExecutor();

    static class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            this.handler.post(runnable);
        }
    }

    static class DirectExecutor implements Executor {
        @Override
        public void execute(Runnable runnable) {
            // Runs synchronously, so any exception from the runnable reaches the caller of
            // execute.
            runnable.run();
        }
    }
}
