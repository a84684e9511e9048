/*
 * Combines a list of futures into one list future and ties it to a CallbackCompleter. run
 * schedules a DelayedTask2 on the scheduler and attaches a StopMonitorListener to the completer's
 * future. It also attaches a TimeoutListener, wrapped in a FutureListener, to the combined future.
 * Both listeners run on the given executor, and run then returns a fixed string.
 */
package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedListFuture implements ThrowingTask {
    public final List futures;
    public final ScheduledExecutorService scheduler;
    public final Executor executor;
    public final long delayMillis;
    public final boolean mayInterrupt;

    @Override
    public final Object run(CallbackCompleter callbackCompleter) {
        List futures = this.futures;
        ScheduledExecutorService scheduler = this.scheduler;
        Executor executor = this.executor;
        long delayMillis = this.delayMillis;
        boolean mayInterrupt = this.mayInterrupt;
        CombinedListFuture listFuture = FutureUtils.wrapList(futures);
        // runs once delayMillis have passed
        ScheduledFuture timeoutFuture = scheduler.schedule(new DelayedTask2(executor, listFuture, callbackCompleter, delayMillis), delayMillis, TimeUnit.MILLISECONDS);
        StopMonitorListener stopMonitor = new StopMonitorListener(listFuture);
        AbstractResolvableFuture completerFuture = callbackCompleter.future;
        // The completer's future can be null. In that case no StopMonitorListener is attached and
        // only the listener on listFuture remains.
        if (completerFuture != null) {
            completerFuture.addListener(stopMonitor, executor);
        }

        // Built after the schedule call because it needs timeoutFuture, the handle to the delayed
        // task, together with mayInterrupt and the completer.
        TimeoutListener timeoutListener = new TimeoutListener(mayInterrupt, callbackCompleter, timeoutFuture);
        FutureUtils.FutureListener listener = new FutureUtils.FutureListener<>(listFuture, timeoutListener);
        ((ListenerFuture) listFuture).addListener(listener, executor);
        // Returns a fixed string, not the outcome of listFuture. callbackCompleter is handed to
        // DelayedTask2 and TimeoutListener instead.
        return "surfaceList";
    }

    public DelayedListFuture(List futures, ScheduledExecutorService scheduler, Executor executor, long delayMillis, boolean mayInterrupt) {
        this.futures = futures;
        this.scheduler = scheduler;
        this.executor = executor;
        this.delayMillis = delayMillis;
        this.mayInterrupt = mayInterrupt;
    }
}
