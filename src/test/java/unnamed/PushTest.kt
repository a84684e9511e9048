/*
 * Checks Umeng push through the app's start. Before each test the process is restarted,
 * PushSdkHolder.initialized is cleared and startBackgroundParts runs. The test then waits up to
 * ten seconds for that flag before using PushAgent. A notification-type message must post a
 * notification on the "umeng-push" channel with its title and text. A custom "update" message must
 * open AppUpdateManager2.UpdateDialog with title, message and button label taken from the message.
 */
package unnamed

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.widget.TextView
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Push: the app's start sets up Umeng push through PushManager; a pushed message reaches the app. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun newProcess() {
        TestProcess.restart(app)
        // Cleared so the wait below can only be ended by this start's setup.
        PushSdkHolder.initialized = false
        startBackgroundParts(app)
    }

    @Test
    fun messagesShowTheNotificationAndTheUpdatePrompt() {
        // The start's push setup is posted and then runs on a background thread.
        shadowOf(Looper.getMainLooper()).idle()
        val deadline = System.currentTimeMillis() + 10_000
        // The loop stops at the deadline even if the flag never turns true; the assertions below
        // then decide.
        while (!PushSdkHolder.initialized && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val agent = PushAgent.getInstance(app)

        agent.receive(UMessage().apply { display_type = "notification"; title = "Scan ready"; text = "Your PDF is saved" })
        // single() requires exactly one notification to have been posted.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Scan ready", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your PDF is saved", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("umeng-push", shown.channelId)

        // An "update" message for a newer version, to be shown while no screen is open (scene 1).
        agent.receive(UMessage().apply {
            display_type = "custom"; title = "Version 2"; custom = "Faster scanning"
            // title and custom become the dialog's title and message, and "oktext" labels the OK
            // button.
            extra = mapOf("type" to "update", "version" to "2", "scene" to "1", "oktext" to "Get it")
        })
        // The cast fails if the latest dialog is of any other type.
        val prompt = ShadowDialog.getLatestDialog() as AppUpdateManager2.UpdateDialog
        assertTrue(prompt.isShowing)
        assertEquals("Version 2", prompt.titleView.text.toString())
        assertEquals("Faster scanning", prompt.messageView.text.toString())
        assertEquals("Get it", (prompt.btnOk as TextView).text.toString())
    }
}
