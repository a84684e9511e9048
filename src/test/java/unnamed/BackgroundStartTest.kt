/*
 * Checks that startBackgroundParts can run twice and still start each background part only once.
 * After two calls, JobAssignmentService must be started once, exactly one more TimeChangedReceiver
 * must be registered, and each analytics provider must be added once. EventTracker's config must
 * answer its defaults. Counts are taken relative to what was already there before the calls. A
 * RecordingProxy registered with AnalyticsSdk then captures what EventLogger sends, in order, with
 * each event's parameters.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.android.absbase.receiver.TimeChangedReceiver
import com.android.absbase.service.JobAssignmentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start: the background parts that nothing else starts run once per process. */
@RunWith(RobolectricTestRunner::class)
class BackgroundStartTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** An analytics service that keeps what reaches it. */
    private class RecordingProxy : AnalyticsSdk.AbstractProxy(ProxyOptions(false)) {
        // Each entry pairs an event name with its parameter map. The map is null when the event
        // came through discard. The last assertion compares this list in order.
        val events = mutableListOf<Pair<String, Map<String, String>?>>()
        override fun init(context: Context) {}
        override fun getName() = "recording"
        override fun getTag() = "recording"
        override fun reportEvent(str: String, map: Map<String, String>) { events += str to map }
        // A null map marks an event that reached the proxy through discard, not reportEvent.
        override fun discard(str: String) { events += str to null }
    }

    @Before
    fun newProcess() = TestProcess.restart(app)

    @Test
    fun startRunsEachInitialiserOnce() {
        // What the sandbox's own start of this Application left behind does not count.
        val shadowApp = shadowOf(app)
        // Started services from before the calls are dropped so that only the two calls below are
        // counted.
        shadowApp.clearStartedServices()
        val timeReceivers = shadowApp.registeredReceivers.count { it.broadcastReceiver is TimeChangedReceiver }

        startBackgroundParts(app)
        startBackgroundParts(app)

        // Each nextStartedService call removes one intent and returns null once none are left, so
        // generateSequence drains the queue. The list must then hold one class name.
        val startedServices = generateSequence { shadowApp.nextStartedService }.map { it.component!!.className }.toList()
        assertEquals(listOf(JobAssignmentService::class.java.name), startedServices)
        // Counting relative to the earlier count ignores receivers registered before the calls:
        // two calls must add exactly one.
        assertEquals(timeReceivers + 1, shadowApp.registeredReceivers.count { it.broadcastReceiver is TimeChangedReceiver })
        // Each analytics service is registered once, under its own name.
        val proxies = AnalyticsSdk.proxyGroup.proxies
        // Counting by type catches a second registration of the same provider by the second call.
        assertEquals(listOf(1, 1), listOf(proxies.count { it is FlurryAnalyticsProvider }, proxies.count { it is UmengAnalyticsProxy }))
        // The remote config answers the code's own defaults.
        assertTrue(EventTracker.config.isEnabled("splash_back"))

        // Any event the app logs reaches the analytics services, once.
        val recorder = RecordingProxy()
        AnalyticsSdk.register(app, recorder)
        EventLogger.logEvent("edit_button_click", "action", "edit_add_button_click")
        // The second argument becomes the "group" parameter. ("as", "history_banner_fill",
        // "unitid", "ad6") arrives as "as" with {unitid=ad6, group=history_banner_fill}.
        EventLogger.log("as", "history_banner_fill", "unitid", "ad6")
        // An event with no parameters reaches the proxy through discard, hence the null map
        // expected for "app_open".
        EventLogger.logEvent("app_open")
        assertEquals(
            listOf(
                "edit_button_click" to mapOf("action" to "edit_add_button_click"),
                "as" to mapOf("unitid" to "ad6", "group" to "history_banner_fill"),
                "app_open" to null
            ),
            recorder.events
        )
    }
}
