/*
 * Declares an asynchronous lookup of update info, a flow started from an activity with an update
 * type and request code, listener registration for install state, and a completion call returning
 * a task.
 */
package unnamed;

import android.app.Activity;
import android.content.IntentSender;

public interface AppUpdateManager
{

    UpdateTask<UpdateInfo> getAppUpdateInfo();

    boolean startUpdateFlowForResult(
            UpdateInfo appUpdateInfo,
            int appUpdateType,
            Activity activity,
            int requestCode
    ) throws IntentSender.SendIntentException;

    void registerListener(InstallStateListener listener);

    void unregisterListener(InstallStateListener listener);

    UpdateTask<Void> completeUpdate();
}
