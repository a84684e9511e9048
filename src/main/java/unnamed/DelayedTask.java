package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that schedules itself by mode: 0 runs inline, 1 runs on the main thread, 2 posts a
 * PostingRunnable, 3 uses its own one-thread scheduler. Other modes do nothing.
 */
public abstract class DelayedTask implements Runnable {
    /** The main thread's handler (PriorityTaskExecutor, which also holds one, is not in the build). */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final long delayMillis;
    public final int mode;

    public DelayedTask(long delayMillis, int mode) {
        this.delayMillis = delayMillis;
        this.mode = mode;
    }

    public final void executeAfter(long delay) {
        int mode = this.mode;

        if (mode == 0) {
            run();
        } else if (mode == 1) {
            // Runs at once only on the main thread with zero delay; otherwise it is posted.
            if (Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper()) && delay == 0) {
                run();
            } else {
                mainHandler.postDelayed(this, delay);
            }
        } else if (mode == 2) {
            mainHandler.postDelayed(new PostingRunnable(this), delay);
        } else if (mode == 3) {
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            executor.schedule(this, delay, TimeUnit.MILLISECONDS);
            // Shutdown still lets the scheduled run happen, then frees the thread.
            executor.shutdown();
        }
    }

    /** Runs this task after its own delayMillis, as its mode says. */
    public final void schedule() {
        executeAfter(this.delayMillis);
    }

    /** Runs task after its own delayMillis, as its mode says. */
    public static void post(DelayedTask task) {
        task.executeAfter(task.delayMillis);
    }

    /** Java form of schedule(delay) with defaults: bit 1 of mask takes delayMillis. */
    public static void schedule$default(DelayedTask task, long delay, int mask, Object ignored) {
        executeAfterDefaults(task, delay, mask, ignored);
    }

    /**
     * Bit 1 of mask swaps in delayMillis; ignored is unused.
     */
    public static void executeAfterDefaults(DelayedTask task, long delay, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            delay = task.delayMillis;
        }
        task.executeAfter(delay);
    }
}
