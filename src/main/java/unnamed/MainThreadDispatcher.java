/*
 * Pairs the given executor, wrapped in a SerialExecutor, with an executor that posts each task to
 * the main looper, so those tasks run on the main thread in posting order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadDispatcher implements FilterConfig {
    public final SerialExecutor executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable r) {
            mainHandler.post(r);
        }
    };

    public MainThreadDispatcher(Executor original) {
        executor = new SerialExecutor(original);
    }
}
