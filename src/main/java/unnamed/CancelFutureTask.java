/*
 * Runnable that cancels the given pending future, passing true so a running task may be
 * interrupted.
 */
package unnamed;

public final class CancelFutureTask implements Runnable {
    public final PendingFuture future;

    public CancelFutureTask(PendingFuture future) {
        this.future = future;
    }

    @Override
    public final void run() {
        this.future.cancel(true);
    }
}
