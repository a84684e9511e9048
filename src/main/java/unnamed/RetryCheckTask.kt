/*
 * Asks the probe addresses in order and stops at the first one that gives a time, then updates
 * AutoTimeMonitor's shared fields under its lock.
 */
package unnamed

import android.os.SystemClock
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs

/**
 * Posted by AutoTimeMonitor when automatic time is off and no trusted time base is saved yet. It
 * asks the probe addresses for the time (the HTTP Date header) and checks the device clock
 * against it: within 30 minutes the clock counts as right and the time base is saved, so later
 * checks measure drift from it. When no probe answers, the retry is released for the next check.
 */
class RetryCheckTask(mode: Int) : DelayedTask(0L, mode) {

    override fun run() {
        // The network calls run before the lock is taken, so other monitor work is not held up by
        // the 5 s timeouts of each address.
        val serverTime = AutoTimeMonitor.probeUrls.firstNotNullOfOrNull { probeTime(it) }
        synchronized(AutoTimeMonitor) {
            if (serverTime == null) {
                AutoTimeMonitor.retryState = 0
                return
            }
            // Taken together with serverTime, so the two form one matching time base.
            val elapsed = SystemClock.elapsedRealtime()
            // The device clock is compared, not replaced: 20 minutes off is within 30 and trusted,
            // 40 minutes off is not. The server time is saved as the base either way.
            val trusted = abs(System.currentTimeMillis() - serverTime) < 30 * 60 * 1000
            AutoTimeMonitor.reportAutoTimeResult(trusted, "net")
            AutoTimeMonitor.autoTimeOn = trusted
            AutoTimeMonitor.wallClockBase = serverTime
            AutoTimeMonitor.elapsedBase = elapsed
            AutoTimeMonitor.retryState = 2
        }
    }

    /** The server's clock from the Date header, or null when the address does not answer. */
    private fun probeTime(url: String): Long? {
        if (url.isEmpty()) return null
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.requestMethod = "HEAD"
            // Reading the response code sends the HEAD request, and only after that is the Date
            // header available.
            conn.responseCode
            // A missing or unparsable Date gives 0, which counts as no answer.
            conn.date.takeIf { it > 0 }
        } catch (e: Exception) {
            null
        } finally {
            conn?.disconnect()
        }
    }
}
