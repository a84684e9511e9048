/*
 * Click handler that logs "complete_start" and asks the owner's update manager to complete an
 * update. It then attaches success, failure and progress listeners to the returned task.
 */
package unnamed;

import android.view.View;

import java.util.concurrent.Executor;

public final class CompleteUpdateClickListener implements View.OnClickListener {
    public CompleteUpdateClickListener(InAppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        InAppUpdater.logEventWithDefaults(this.owner, "complete_start", null, null, 6);
        UpdateTask task = this.owner.appUpdateManager.completeUpdate();
        // Fails at once if completeUpdate() returned no task, before any listener is attached.
        NullChecks.requireValue(task, "appUpdateManager.completeUpdate()");
        UpdateSuccessListener successListener = new UpdateSuccessListener<>(this.owner);
        Executor executor = ExecutorHolder3.backgroundExecutor;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, new UpdateFailureListener(this.owner));
        // Success and failure callbacks run on the shared background executor, while the progress
        // listener is added without an executor.
        task.addOnProgressListener(new UpdateProgressListener<>(this.owner));
    }

    public final InAppUpdater owner;
}
