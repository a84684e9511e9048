/*
 * Posts each command to a Handler on the main looper, so it runs later on the main thread and is
 * queued even when execute is called from there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 主线程执行器
 *
 */
public final class MainThreadExecutor implements Executor {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable command) {
        this.mainHandler.post(command);
    }
}
