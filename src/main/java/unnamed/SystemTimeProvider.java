package unnamed;

/**
 * A {@link TimeSource2} that uses {@link System#currentTimeMillis} to get the current time in
 * milliseconds from the epoch.
 */
public class SystemTimeProvider implements TimeSource2 {

    /**
     * Returns the current time from the epoch in milliseconds.
     */
    @Override
    public long getTimeMillis() {
        // This is wall-clock time, so it can jump when the device clock changes.
        return System.currentTimeMillis();
    }
}
