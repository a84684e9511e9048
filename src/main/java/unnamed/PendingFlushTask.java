/*
 * A Runnable that moves a CacheWriter's pending image into its queue. Under the writer's lock it
 * takes the pending image, clears the slot and enqueues the image; if nothing is waiting, it does
 * nothing.
 */
package unnamed;

public final class PendingFlushTask implements Runnable {
    public final CacheWriter target;

    public PendingFlushTask(CacheWriter writer) {
        this.target = writer;
    }

    @Override
    public final void run() {
        CacheWriter writer = this.target;
        // Locking the writer makes the take-and-clear atomic with respect to other code that
        // synchronizes on the same writer.
        synchronized (writer) {
            PendingImage newInput = writer.pending;
            if (newInput != null) {
                writer.pending = null;
                writer.enqueue(newInput);
            }
        }
    }
}
