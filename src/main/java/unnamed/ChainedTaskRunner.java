/*
 * Applies a continuation to a task input and reports the outcome through exactly one TaskCallback
 * method: onSuccess with the result, onCancel for a CancellationException, or onError for any
 * other Exception.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ChainedTaskRunner implements Runnable {
    public final TaskCallback addListener;
    public final Continuation2 then;
    public final TaskInput registerForActivityResult;

    public ChainedTaskRunner(TaskCallback taskCallback, Continuation2 continuation, TaskInput taskInput) {
        this.addListener = taskCallback;
        this.then = continuation;
        this.registerForActivityResult = taskInput;
    }

    @Override
    public void run() {
        TaskCallback taskCallback = this.addListener;
        Continuation2 continuation = this.then;
        TaskInput taskInput = this.registerForActivityResult;
        try {
            Object then = continuation.then(taskInput);
            taskCallback.onSuccess(then);
        } catch (CancellationException unused) {
            taskCallback.onCancel();
        } catch (Exception e) {
            taskCallback.onError(e);
        }
    }
}
