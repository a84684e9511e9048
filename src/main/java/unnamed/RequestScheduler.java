/*
 * Declares what a scheduler of QueuedRequest objects offers: adding and removing requests,
 * cancelling one, and querying idle, running or queued state.
 */
package unnamed;

public interface RequestScheduler {

    public abstract boolean isIdle();

    public abstract boolean isRunning(QueuedRequest request);

    public abstract boolean isQueued(QueuedRequest request);

    public abstract boolean cancel(QueuedRequest request);

    public abstract void enqueue(QueuedRequest request);

    public abstract void dequeue(QueuedRequest request);

  }
