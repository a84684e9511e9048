/*
 * Continuation that turns a faulted input into a new task failed with the same exception, and a
 * cancelled input into the shared CANCELLED task. Any other input is chained to the wrapped
 * continuation through continueWithTask. The fault is checked before cancellation, so a task that
 * is both reports as failed.
 */
package unnamed;

public class TaskContinuation implements Continuation2 {
    public final Continuation2 continuation;

    public TaskContinuation(TaskInput task, Continuation2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object then(TaskInput task) throws Exception {
        if (task.isFaulted()) {
            Exception exception = task.getError();
            TaskCallback taskCompletionSource = new TaskCallback();
            taskCompletionSource.setError(exception);
            return taskCompletionSource.task;
        }
        boolean cancelled;
        // The cancelled flag is read under task.lock, so a value written by another thread under
        // the same lock is seen.
        synchronized (task.lock) {
            cancelled = task.cancelled;
        }
        if (cancelled) {
            return TaskInput.CANCELLED;
        }
        return task.continueWithTask(continuation);
    }
}
