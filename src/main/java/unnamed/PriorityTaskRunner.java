/*
 * Runnable that, when run, submits the stored priority task to the thread pool factory at high
 * priority rather than running it on the calling thread.
 */
package unnamed;

import anet.channel.thread.ThreadPoolExecutorFactory;

public class PriorityTaskRunner implements Runnable {
    public final PriorityTask priorityTask;

    public PriorityTaskRunner(PriorityTask priorityTask) {
        this.priorityTask = priorityTask;
    }

    @Override
    public void run() {
        ThreadPoolExecutorFactory.submitPriorityTask(this.priorityTask, ThreadPoolExecutorFactory.Priority.HIGH);
    }
}
