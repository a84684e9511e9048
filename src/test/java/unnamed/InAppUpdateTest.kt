/*
 * Robolectric tests that run the update check against Play Core's FakeAppUpdateManager.
 * checkForUpdate builds an InAppUpdater, wraps it in an UpdateFlowRunnable and a
 * GoogleAppUpdateCallback, and registers the updater as a listener. It then asks for the update
 * info and attaches success and failure handlers on a background executor and a completion
 * listener. Tests that need a store offer put an UpdateComponent into ActivityTracker.component,
 * set the offer on its fake store and then observe the updater's state.
 */
package unnamed

import android.app.Application
import android.os.Looper
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.obmeren.pdf.function.googlecore.GoogleAppUpdateCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The update check as MainActivity2.onCreate runs it (the same calls, in its order), against the
 * Play Store's side of updates (Play Core's FakeAppUpdateManager).
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: ScreenHostActivity

    @Before
    fun newProcess() {
        TestProcess.restart(app)
        // Cleared so that a component set by an earlier test does not carry over; tests that need
        // the fake store install their own.
        ActivityTracker.component = null
        activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
    }

    /** MainActivity2.kt's "in app update" block. */
    private fun checkForUpdate(): InAppUpdater {
        val updater = InAppUpdater(activity)
        val updateFlowRunnable = UpdateFlowRunnable(updater, activity, false)
        val updateListener = GoogleAppUpdateCallback(updateFlowRunnable)
        updater.appUpdateManager.unregisterListener(updater)
        updater.appUpdateManager.registerListener(updater)
        val appUpdateInfo = updater.appUpdateManager.appUpdateInfo
        val executor = ExecutorHolder3.backgroundExecutor
        // Success and failure handlers run on ExecutorHolder3's background executor, while the
        // completion listener is added without an executor.
        appUpdateInfo.addOnSuccessListener(executor, AppUpdateSuccessListener(updater))
        appUpdateInfo.addOnFailureListener(executor, AppUpdateFailureHandler(updater))
        appUpdateInfo.addOnCompleteListener(UpdateCheckListener(updater, updateListener))
        // Idling the main looper lets the queued callbacks run before checkForUpdate returns, so
        // the tests can assert right away.
        shadowOf(Looper.getMainLooper()).idle()
        return updater
    }

    @Test
    fun noUpdateLeavesTheScreenAlone() {
        val updater = checkForUpdate()
        assertEquals(1, updater.updateInfo?.updateAvailability())
        assertFalse((updater.appUpdateManager as FakeAppUpdateManager).isConfirmationDialogVisible)
    }

    @Test
    fun anAvailableUpdateStartsTheUpdateFlow() {
        val component = UpdateComponent(ContextHolder2(app)).also { ActivityTracker.component = it }
        // Makes the fake store offer an update with version code 200 before the check runs.
        component.appUpdateManagerFactory.store.setUpdateAvailable(200)

        val updater = checkForUpdate()

        // The store shows its (flexible) update screen.
        assertTrue(component.appUpdateManagerFactory.store.isConfirmationDialogVisible)
        // The flow observes the install state from then on.
        assertNotNull(updater.stateObserver)
    }

    @Test
    fun aStartedDownloadIsFollowedUntilItIsDownloaded() {
        val component = UpdateComponent(ContextHolder2(app)).also { ActivityTracker.component = it }
        val store = component.appUpdateManagerFactory.store
        store.setUpdateAvailable(200)
        val updater = checkForUpdate()

        // Each fake store step changes the install state, and the main looper is idled after each
        // so the registered updater gets every change before the next step.
        store.userAcceptsUpdate()
        store.downloadStarts()
        shadowOf(Looper.getMainLooper()).idle()
        store.downloadCompletes()
        shadowOf(Looper.getMainLooper()).idle()

        // The downloaded state reaches the flow, which still observes it.
        assertEquals(11, updater.stateLiveData.value?.installStatus())
        assertNotNull(updater.stateObserver)
    }
}
