package unnamed

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import com.obmeren.pdf.function.googlecore.GoogleAppUpdateCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The update check as MainActivity2.onCreate runs it (the same calls, in its order), against the
 * stand-in of Play's update service.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: ScreenHostActivity

    @Before
    fun newProcess() {
        TestProcess.restart(app)
        ActivityTracker.component = null
        activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
    }

    @After
    fun noOffer() {
        UpdateManager.storeOffer = null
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
        appUpdateInfo.addOnSuccessListener(executor, AppUpdateSuccessListener(updater))
        appUpdateInfo.addOnFailureListener(executor, AppUpdateFailureHandler(updater))
        appUpdateInfo.addOnCompleteListener(UpdateCheckListener(updater, updateListener))
        shadowOf(Looper.getMainLooper()).idle()
        return updater
    }

    @Test
    fun noUpdateLeavesTheScreenAlone() {
        val updater = checkForUpdate()
        assertEquals(1, updater.updateInfo?.getUpdateAvailability())
        assertNull(shadowOf(activity).lastIntentSenderRequest)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun anAvailableUpdateStartsTheUpdateFlow() {
        val storeScreen = PendingIntent.getActivity(app, 0, Intent("com.google.android.finsky.UPDATE"), PendingIntent.FLAG_IMMUTABLE)
        UpdateManager.storeOffer = AppUpdateInfo2(app.packageName, 200, 2, 0, mapOf(AppUpdateType.FLEXIBLE to storeScreen))

        val updater = checkForUpdate()

        val request = shadowOf(activity).lastIntentSenderRequest
        assertNotNull(request)
        assertEquals(storeScreen.intentSender, request.intentSender)
        assertEquals(10020, request.requestCode)
        // The flow observes the install state from then on.
        assertNotNull(updater.stateObserver)
    }
}
