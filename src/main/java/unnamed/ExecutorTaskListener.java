/*
 * Forwards a task's completion to an executor by posting a CompleteRunnable built from this
 * listener and the task; when no CompletionListener was given, the completion is dropped without
 * posting anything.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorTaskListener<ResultT>
        implements ResultListener<ResultT> {

    public final Object lock = new Object();

    public final Executor executor;
    public final CompletionListener<ResultT> listener;

    public ExecutorTaskListener(final Executor executor, final CompletionListener<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(final ResultTask<ResultT> task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        executor.execute(new CompleteRunnable(this, task));
    }

}
