/*
 * Pulls events from the dispatcher's pending queue on a worker thread and hands each to dispatch,
 * with no exit path.
 */
package unnamed;

public class EventQueueDrainer implements Runnable {
    public final EventDispatcher queue;

    public EventQueueDrainer(EventDispatcher queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        EventDispatcher queue = this.queue;
        // Dispatches queued events forever; an interrupt is re-flagged and dispatching goes on.
        while (true) {
            try {
                while (true) {
                    // The cast assumes every queued item is an EventDispatcher.Event; anything
                    // else throws ClassCastException and ends the thread.
                    queue.dispatch((EventDispatcher.Event) queue.pending.remove());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
