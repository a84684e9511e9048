/*
 * Robolectric tests of the statistics queue, which stores actions in a local database table and
 * uploads them to a local HTTP server. Each test restarts the process state, points
 * ServerSettings.baseUrl at the server and starts the background work. The tests enqueue an
 * action, force an upload round by clearing the last-upload time, and poll on real time until the
 * rows or requests appear. One test checks the request body; the other checks that a failed upload
 * puts the records back for the next round.
 */
package unnamed

import android.app.Application
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Queued statistics are kept until an upload round sends them to the app's server. */
@RunWith(RobolectricTestRunner::class)
class StatisticsUploadTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Records every request it gets and replies with whatever answer was last set for that path.
     */
    private val server = LocalHttpServer()
    private val path = "/api/userInfo/data/save"

    @Before
    fun newProcess() {
        TestProcess.restart(app)
        // Must be set before startBackgroundParts so that uploads go to the local server; stop
        // clears it and closes the server.
        ServerSettings.baseUrl = server.base
        startBackgroundParts(app)
    }

    @After
    fun stop() {
        ServerSettings.baseUrl = null
        server.close()
    }

    /**
     * Counts all rows of the "statistics" table; use closes the cursor even if counting fails.
     */
    private fun storedRows(): Int = StatisticsDatabase.readDb.query("statistics", null, null, null, null, null, null).use { it.count }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // The work runs on background threads, so the condition is polled every 20 ms for up to 60
        // s (60,000,000,000 ns); after that check throws IllegalStateException naming what was
        // awaited.
        val deadline = System.nanoTime() + 60_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < deadline) { "timed out: $what" }
            Thread.sleep(20)
        }
    }

    /** An upload round that is due now (the last one long ago). */
    private fun uploadRound() {
        // Writing 0 as the last upload time makes the interval appear long past; commit writes it
        // at once, so the round scheduled next sees it.
        PrefsManager.openProxyFromApp("ft_statistics", 0).edit().putLong("lastCRT_sdfsf", 0L).commit()
        StatisticsHelper.setUploadInterval(ReportType())
    }

    @Test
    fun queuedActionIsStoredThenUploadedToTheServer() {
        // Waiting for the start's own round to empty the store first means the counts below
        // include only this test's action.
        waitUntil("the start's upload round") { storedRows() == 0 }
        server.answer(path, 200, "{}")
        StatisticsHelper.enqueueAction(app, 2, hashMapOf("gp.referrer" to "utm_source=x"))
        waitUntil("the action is stored") { storedRows() == 1 }

        uploadRound()
        waitUntil("the upload") { server.requests.any { it.path == path } }
        val body = JSONObject(server.requests.single { it.path == path }.body)
        assertEquals(app.packageName, body.getString("appKey"))
        // The expected protocol is 10002 in debug mode and 2 otherwise.
        assertEquals(if (StatisticsHelper.debugMode) 10002 else 2, body.getInt("protocol"))
        val record = body.getJSONArray("data").getJSONObject(0)
        // Dots in keys become underscores; the device fields are added on the way.
        assertEquals("utm_source=x", record.getString("gp_referrer"))
        assertEquals(app.packageName, record.getString("packageName"))
        assertTrue(record.has("triggerTimeMillis"))
        waitUntil("the store is emptied") { storedRows() == 0 }
    }

    @Test
    fun aFailedUploadKeepsTheRecordsForTheNextRound() {
        waitUntil("the start's upload round") { storedRows() == 0 }
        server.answer(path, 500, "")
        StatisticsHelper.enqueueAction(app, 3, hashMapOf("activity" to "MainActivity2"))
        waitUntil("the action is stored") { storedRows() == 1 }

        uploadRound()
        waitUntil("the upload attempt") { server.requests.any { it.path == path } }
        // After the 500 answer the record returns to the table, so the count goes back to 1 rather
        // than staying at 0.
        waitUntil("the records are back in the store") { storedRows() == 1 }

        server.answer(path, 200, "{}")
        uploadRound()
        // The retry sends a second request to the same path; only after it succeeds is the table
        // emptied.
        waitUntil("the second upload") { server.requests.count { it.path == path } == 2 }
        waitUntil("the store is emptied") { storedRows() == 0 }
    }
}
