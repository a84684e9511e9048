/*
 * Reads the system automatic-time setting and logs it as an analytics event. When the setting is
 * off, it judges whether the wall clock has drifted from a baseline taken while the setting was
 * on. The baseline pair, autoTimeOn and retryState are shared mutable state across calls. The
 * receiver listener reruns checkAutoTime on every time change.
 */
package unnamed

import android.os.SystemClock
import android.provider.Settings
import com.android.absbase.receiver.TimeChangedReceiver
import kotlin.math.abs

object AutoTimeMonitor {
    @JvmField
    var retryState = 0
    @JvmField
    var wallClockBase: Long = 0
    @JvmField
    var elapsedBase: Long = 0
    @JvmField
    var autoTimeOn = true
    @JvmField
    var timeChangedReceiver: TimeChangedReceiver? = null

    @JvmField
    val probeUrls: Array<String> = arrayOf(
        "aHR0cHM6Ly93d3cuZ29vZ2xlLmNvbQ==",
        "aHR0cHM6Ly93d3cuZmFjZWJvb2suY29t",
        "aHR0cHM6Ly93d3cud2lraXBlZGlhLm9yZw=="
    ).map { base64Decode(it) }.toTypedArray()

    fun checkAutoTime() {
        if (Settings.Global.getInt(AppEnvironment.appContext!!.contentResolver, Settings.Global.AUTO_TIME, 0) == 1) {
            reportAutoTime(true)
            autoTimeOn = true
            retryState = 3
            // Zero in either field means there is no baseline yet, so the first pair captured
            // while auto time is on is kept across later calls.
            if (wallClockBase == 0L || elapsedBase == 0L) {
                wallClockBase = System.currentTimeMillis()
                elapsedBase = SystemClock.elapsedRealtime()
            }
        } else {
            reportAutoTime(false)
            autoTimeOn = false
        }
        if (!autoTimeOn) { // If auto time is off, we need to check time change by another method
            autoTimeOn = true
            // While retryState is 1, the flag stays true and no new RetryCheckTask is posted, so
            // repeated calls do not queue duplicate posts.
            if (retryState != 1) {
                if (wallClockBase == 0L || elapsedBase == 0L) {
                    retryState = 1
                    DelayedTask.post(RetryCheckTask(2))
                } else {
                    val elapsedTime = SystemClock.elapsedRealtime()
                    val currentTime = System.currentTimeMillis()
                    // Compares the current wall-minus-elapsed offset with the saved one, which a
                    // manual clock change shifts. Example: a base of 1,000,000 and 10,000 gives
                    // 990,000. A one-hour forward jump makes the gap 3,600,000, which is over the
                    // 1,800,000 ms limit, so the result is false.
                    if (abs(wallClockBase - elapsedBase - currentTime + elapsedTime) < 30 * 60 * 1000) {
                        reportAutoTimeResult(true, "save")
                        autoTimeOn = true
                    } else {
                        reportAutoTimeResult(false, "save")
                        autoTimeOn = false
                    }
                }
            }
        }
    }

    fun reportAutoTime(isAutoTime: Boolean) {
        EventLogger.logEvent("as", "time_auto_1",
                "auto", isAutoTime.toString(),
                "country", "${isAutoTime}_${ScreenUtils.getCountryCode(AppEnvironment.appContext!!)}")
    }

    fun reportAutoTimeResult(isAutoTime: Boolean, type: String) {
        EventLogger.logEvent("as", "time_auto_2",
                "auto", "${isAutoTime}_$type",
                "country", "${isAutoTime}_${ScreenUtils.getCountryCode(AppEnvironment.appContext!!)}")
    }

    @JvmField
    val receiver: TimeChangedReceiver.TimeChangeListener = object : TimeChangedReceiver.TimeChangeListener {
        override fun onTimeChanged() {
            checkAutoTime()
        }
    }
}
