/*
 * isSameDay compares two epoch times by calendar fields, and formatDate applies a given
 * SimpleDateFormat. The remaining members read the stored use date and write the four daily
 * counters, all through the one preference file that usagePrefs opens. Each setter writes only its
 * own counter and never touches the date. Callers therefore keep the counters in step with the
 * date themselves.
 */
package unnamed

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Calendar-day checks, date formatting, and the daily usage record in "PrefCommon": the use date
 * "usedate_adna" and the four per-mode counters that are only valid on that date.
 */
object DateUtils {

    /**
     * True when both times fall on the same calendar day in the default time zone. Midnight
     * belongs to the day it starts, so 23:59:59.999 and the following 00:00 are different days.
     * A stored 0 or -1 (no time) is 1 Jan 1970 or 31 Dec 1969, so it never matches today.
     */
    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        // Each time gets its own Calendar in the default time zone and locale, so the answer
        // follows the device's current zone.
        val first = Calendar.getInstance().apply { timeInMillis = time1 }
        val second = Calendar.getInstance().apply { timeInMillis = time2 }
        // YEAR plus DAY_OF_YEAR (1 to 366) pins the day, and ERA separates equal year numbers BC
        // and AD. For example, 1 Feb 2023 and 1 Feb 2024 both have DAY_OF_YEAR 32 and differ only
        // in YEAR, so the result is false.
        return first.get(Calendar.ERA) == second.get(Calendar.ERA) &&
            first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    /** Formats [time] (epoch milliseconds) with [format]. */
    @JvmStatic
    fun formatDate(time: Long, format: SimpleDateFormat): String = format.format(Date(time))

    private fun usagePrefs() = PrefsManager.openProxyFromApp("PrefCommon", Context.MODE_PRIVATE)

    private fun putCount(key: String, count: Int) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // read right after sees the new count, but a process crash before the write can lose it.
        usagePrefs().edit().putInt(key, count).apply()
    }

    /** The stored use date in yyyy-MM-dd form, or "" when none was stored. */
    @JvmStatic
    fun getToday(): String = usagePrefs().getString("usedate_adna", "") ?: ""

    /** Daily whiteboard-mode counter. */
    @JvmStatic
    fun setShowCount(count: Int) = putCount("whiteboardtakephototime_adna", count)

    /** Daily single-mode counter. */
    @JvmStatic
    fun setClickCount(count: Int) = putCount("singletakephototime_adna", count)

    /** Daily batch-mode counter. */
    @JvmStatic
    fun setLoadCount(count: Int) = putCount("batchtakephototime_adna", count)

    /** Daily card-mode counter. */
    @JvmStatic
    fun setRequestCount(count: Int) = putCount("cardtakephototime_adna", count)
}
