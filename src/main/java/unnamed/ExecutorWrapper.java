/*
 * Wraps each submitted Runnable in SafeRunnable before it reaches the delegate, so an Exception
 * from the task is reported through ActivityTracker.reportFailure("Executor") instead of reaching
 * the executor's thread.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * <code>{@link Executor}</code> wrapper that will shield executor from application code RuntimeException's.
 *
 */
public class ExecutorWrapper implements Executor {
    public final Executor delegate;

    public ExecutorWrapper(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(new SafeRunnable(command));
    }

    public static class SafeRunnable implements Runnable {
        public final Runnable delegate;

        public SafeRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // Only Exception is caught, so an Error still propagates, and the caught exception
            // itself is not passed on to the report.
            try {
                delegate.run();
            } catch (Exception e) {
                ActivityTracker.reportFailure("Executor");
            }
        }
    }
}
