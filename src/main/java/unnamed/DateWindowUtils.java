/*
 * A non-instantiable holder for the window length and one check against it.
 */
package unnamed;

/**
 * The window a scene's show count is kept for: one day (86,400,000 ms) from its start.
 */
public final class DateWindowUtils {
    private DateWindowUtils() {
    }

    public static final long WINDOW_MILLIS = 24L * 60 * 60 * 1000;

    /** Whether now lies in the window that began at start; a start of -1 (none) never holds. */
    public static boolean isWithinWindow(long now, long start) {
        // The window is half-open: start itself counts, but start + WINDOW_MILLIS does not. With
        // start 0, a now of 86,399,999 is inside and 86,400,000 is outside, and any now before
        // start fails.
        return start >= 0 && now >= start && now - start < WINDOW_MILLIS;
    }
}
