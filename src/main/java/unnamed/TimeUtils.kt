/*
 * A static entry point for Java callers; the day check itself is done by DateUtils.
 */
package unnamed

object TimeUtils {
    /** Same calendar day in the default time zone; see [DateUtils.isSameDay]. */
    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean = DateUtils.isSameDay(time1, time2)
}
