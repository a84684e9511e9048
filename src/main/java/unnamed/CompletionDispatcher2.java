/*
 * Forwards unsuccessful results to a listener by running a CompletionRunnable on the given
 * executor; successful results are dropped without any call.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CompletionDispatcher2<ResultT> implements ResultListener<ResultT> {
    public final Executor executor;

    public final CompletionListener listener;
    public final Object lock = new Object();

    public CompletionDispatcher2(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(AsyncResult<ResultT> result) {
        if (!result.isSuccessful()) {
            // Only the null check runs under the lock; the executor call comes after the lock is
            // released, so the listener never runs while it is held.
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new CompletionRunnable(this, result));
        }
    }
}
