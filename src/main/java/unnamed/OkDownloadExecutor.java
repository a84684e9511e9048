/*
 * Creates a download task for one TaskInfo on the first enqueue and submits it to the shared
 * TaskQueue from DownloadContext. Listeners gather in a concurrent queue that starts with the
 * primary callback, and onResult appends more without duplicates. The executed flag turns every
 * enqueue call after the first into a no-op. The task and its BillingHolder listener are each
 * built at most once.
 */
package unnamed;

import java.util.Collections;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class OkDownloadExecutor implements ResultCallback {

    public DownloadTaskListener listener;
    public DownloadTask downloadTask;
    public final TaskInfo taskInfo;
    public final TaskListener primaryCallback;
    /**
     * 0 until enqueue has run once, then 1; while it is 1, enqueue returns early.
     */
    public int executed;
    public ConcurrentLinkedQueue<TaskListener> callbacks;

    public OkDownloadExecutor(TaskInfo taskInfo, TaskListener primaryCallback) {
        super();
        NullChecks.checkParameterNotNull(taskInfo, "taskInfo");
        this.taskInfo = taskInfo;
        this.primaryCallback = primaryCallback;
        executed = 0;
        callbacks = new ConcurrentLinkedQueue<>();
        // ConcurrentLinkedQueue rejects null elements, so a null primaryCallback makes this add
        // throw NullPointerException.
        this.callbacks.add(primaryCallback);
    }

    @Override
    public void onResult(TaskListener callback) {
        NullChecks.checkParameterNotNull(callback, "callback");
        // A callback already in the queue, compared by equals, is not added a second time.
        if(!callbacks.contains(callback)){
            callbacks.add(callback);
        }
    }
    public void enqueue() {
        DownloadTask task = downloadTask;
        if (task == null) {
            listener = new BillingHolder(this);
            DownloadTask.Builder builder = new DownloadTask.Builder(taskInfo.url, taskInfo.parentPath, taskInfo.filename);
            builder.tag = taskInfo.filename;
            // Sets the callback interval to 100 ms and turns passIfAlreadyCompleted off; the task
            // constructor then receives these builder fields along with fixed 0, false and null
            // arguments.
            builder.minIntervalMillisCallbackProcess = 100;
            builder.passIfAlreadyCompleted = false;
            downloadTask = new DownloadTask(builder.url, builder.uri, 0, builder.readBufferSize,
                    builder.flushBufferSize, builder.syncBufferSize, builder.syncBufferIntervalMillis,
                    builder.autoCallbackToUIThread, builder.minIntervalMillisCallbackProcess, null, builder.tag,
                    builder.passIfAlreadyCompleted, false, builder.isFilenameFromResponse, null, null);
        }
        if (executed == 1) {
            return;
        }
        DownloadTask task2 = downloadTask;

        if (task2 != null) {
            task2.listener = listener;
            TaskQueue taskQueue = DownloadContext.getInstance().taskQueue;
            // enqueueingCount goes up before the queue lock is taken and comes back down after it
            // is released, so it brackets the whole submission.
            taskQueue.enqueueingCount.incrementAndGet();
            synchronized (taskQueue) {
                String message = "enqueueLocked for single task: " + task2;
                // Skip a task that is already completed or conflicts with a ready or running one.
                if (!taskQueue.isCompleted(task2)
                        && !(taskQueue.hasConflict(task2, taskQueue.readyTasks, null, null)
                        || taskQueue.hasConflict(task2, taskQueue.runningAsyncTasks, null, null)
                        || taskQueue.hasConflict(task2, taskQueue.runningSyncTasks, null, null))) {
                    int size = taskQueue.readyTasks.size();
                    taskQueue.enqueueTask(task2);
                    // readyTasks is sorted again only when enqueueTask actually changed its size.
                    if (size != taskQueue.readyTasks.size()) {
                        Collections.sort(taskQueue.readyTasks);
                    }
                }
            }
            taskQueue.enqueueingCount.decrementAndGet();
        }
        // Set even when the task was skipped as completed or conflicting, so later calls never try
        // again.
        this.executed = 1;
    }

    static {
        NullChecks.checkExpressionNotNull(OkDownloadExecutor.class.getSimpleName(), "OkDownloadExecutor::class.java.simpleName");
    }
}
