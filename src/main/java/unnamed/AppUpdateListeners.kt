package unnamed

/** The update check found its answer: the updater keeps the info the update flow reads. */
class AppUpdateSuccessListener(private val updater: InAppUpdater) : UpdateSuccessListener<AppUpdateInfo2> {
    override fun onSuccess(result: AppUpdateInfo2) {
        updater.updateInfo = result
    }
}

/** The update check failed: the updater holds no update info, and the failure is logged. */
class AppUpdateFailureHandler(private val updater: InAppUpdater) : UpdateFailureListener {
    override fun onFailure(e: Exception) {
        updater.updateInfo = null
        updater.logEvent("check_failure", e, null)
    }
}
