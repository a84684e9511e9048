/*
 * Continuation that hands the next step to a given executor instead of running it on the current
 * thread.
 */
package unnamed;

import bolts.ExecutorException;

import java.util.concurrent.Executor;

public class ExecutorContinuation implements TaskContinuation {
    public final TaskCallback completionSource;
    public final TaskContinuation continuation;
    public final Executor executor;

    public ExecutorContinuation(TaskInput task, TaskCallback taskCallback, TaskContinuation continuation, Executor executor) {
        this.completionSource = taskCallback;
        this.continuation = continuation;
        this.executor = executor;
    }

    @Override
    public Object then(TaskInput task) throws Exception {
        TaskCallback taskCallback = this.completionSource;
        TaskContinuation continuation = this.continuation;
        Executor executor = this.executor;
        try {
            // The wrapped continuation runs later on the executor, and its outcome goes to the
            // completion source. Because of that, this method always returns null.
            executor.execute(new ContinuationRunnable(taskCallback, continuation, task));
        } catch (Exception e) {
            // If the executor rejects the work, the error is reported through the completion
            // source, so waiting callers are not left hanging.
            taskCallback.setError(new ExecutorException(e));
        }
        return null;
    }
}
