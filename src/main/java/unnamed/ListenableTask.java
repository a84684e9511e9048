/*
 * Runs a callable on a shared cached thread pool as soon as the task is constructed and hands its
 * value or error to listeners. When the future finishes, its done hook stores the result once
 * through setResult, which posts a TaskResultNotifier to the main thread. A listener added after
 * the result exists is called at once on the caller's thread and is still kept in its set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class ListenableTask<T> {

    /**
     * Static and shared by every instance, so long-running callables from one task can delay
     * others only through the pool's thread supply.
     */
    public static Executor executor = Executors.newCachedThreadPool();

    public final Set<ValueListener<T>> successListeners = new LinkedHashSet<>(1);
    public final Set<ValueListener<Throwable>> failureListeners = new LinkedHashSet<>(1);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so a result written on a worker thread is visible to threads adding listeners; null
     * until the future completes.
     */
    public volatile TaskResult<T> result = null;

    public ListenableTask(Callable<TaskResult<T>> callable) {
        executor.execute(new TaskFuture(callable));
    }

    /**
     * Adds a listener for the value; called at once if a value is already set.
     */
    public synchronized ListenableTask<T> addSuccessListener(ValueListener<T> listener) {
        // A result whose value is null calls no success listener here, even though a result
        // exists.
        if (result != null && result.value != null) {
            listener.onValue(result.value);
        }
        successListeners.add(listener);
        return this;
    }

    /**
     * Adds a listener for the error; called at once if an error is already set.
     */
    public synchronized ListenableTask<T> addFailureListener(ValueListener<Throwable> listener) {
        if (result != null && result.error != null) {
            listener.onValue(result.error);
        }
        failureListeners.add(listener);
        return this;
    }

    public final void setResult(TaskResult<T> result) {
        if (this.result != null) {
            // A second call, for example a manual setResult racing done, throws instead of
            // replacing the stored result.
            throw new IllegalStateException("A task may only be set once.");
        }
        this.result = result;

        mainHandler.post(new TaskResultNotifier(this));
    }

    public class TaskFuture extends FutureTask<TaskResult<T>> {

        public TaskFuture(Callable<TaskResult<T>> callable) {
            super(callable);
        }

        @Override
        public void done(){
            // A cancelled future leaves result null, so no listener is ever called.
            if (isCancelled()) {
                return;
            }

            try {
                setResult(get());
            } catch (InterruptedException | ExecutionException e) {
                setResult(new TaskResult<T>(e));
            }
        }
    }
}
