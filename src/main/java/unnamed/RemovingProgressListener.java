/*
 * Forwards task events to an optional delegate and drops the task from TaskRegistry.activeTasks
 * once it finishes or fails. Each callback skips the delegate when it is null, but the removal
 * still happens. The entry is removed only after the delegate returns, so a delegate that throws
 * leaves it in place.
 */
package unnamed;

public final class RemovingProgressListener implements TaskListener {
    public final TaskListener delegate;
    public final TaskInfo taskInfo;

    public RemovingProgressListener(TaskListener delegate, TaskInfo taskInfo) {
        this.delegate = delegate;
        this.taskInfo = taskInfo;
    }

    @Override
    public void onTaskCreated(TaskInfo taskInfo) {
        c3.ส(taskInfo, "taskInfo");
        TaskListener listener = this.delegate;
        if (listener != null) {
            listener.onTaskCreated(taskInfo);
        }
    }

    @Override
    public void onTaskUpdated(long progress) {
        TaskListener listener = this.delegate;
        if (listener != null) {
            listener.onTaskUpdated(progress);
        }
    }

    @Override
    public void onTaskFinished(TaskInfo taskInfo) {
        c3.ส(taskInfo, "taskInfo");
        TaskListener listener = this.delegate;
        if (listener != null) {
            listener.onTaskFinished(taskInfo);
        }
        // Uses the id of the finished task passed in, not the one given to the constructor.
        TaskRegistry.activeTasks.remove(taskInfo.id);
    }

    @Override
    public void onStart() {
        TaskListener listener = this.delegate;
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onProgress(long current, long total) {
        TaskListener listener = this.delegate;
        if (listener != null) {
            listener.onProgress(current, total);
        }
    }

    @Override
    public void onError(Exception e) {
        c3.ส(e, "e");
        TaskListener listener = this.delegate;
        if (listener != null) {
            listener.onError(e);
        }
        // No task comes with an error, so the constructor's taskInfo supplies the id.
        TaskRegistry.activeTasks.remove(this.taskInfo.id);
    }
}
