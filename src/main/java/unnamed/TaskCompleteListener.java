/*
 * Adapts a Play services Task completion to TaskCallbacks.Listener: onComplete fires whenever the
 * task finishes, whether it succeeds or not, and calls onTaskComplete without passing the task on.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {

    public final TaskCallbacks.Listener callback;

    public TaskCompleteListener(TaskCallbacks.Listener callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task task) {
        callback.onTaskComplete();
    }
}
