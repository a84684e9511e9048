/*
 * Take the result of a Play Core update check and store it on the InAppUpdater that started it.
 */
package unnamed

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener

/** The update check found its answer: the updater keeps the info the update flow reads. */
class AppUpdateSuccessListener(private val updater: InAppUpdater) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(result: AppUpdateInfo) {
        updater.updateInfo = result
    }
}

/** The update check failed: the updater holds no update info, and the failure is logged. */
class AppUpdateFailureHandler(private val updater: InAppUpdater) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // Clearing the info keeps an answer from an earlier check from driving the flow after this
        // one failed.
        updater.updateInfo = null
        updater.logEvent("check_failure", e, null)
    }
}
