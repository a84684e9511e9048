/*
 * A then of zero or less, or one later than now, counts as not recent.
 */
package unnamed;

/** Whether a time lies within the last day. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** True when then is set and now is less than one day (86,400,000 ms) after it. */
    public static boolean isRecent(long now, long then) {
        return then > 0 && now >= then && now - then < 24L * 60 * 60 * 1000;
    }
}
