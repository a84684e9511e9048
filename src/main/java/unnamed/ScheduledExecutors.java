/*
 * Holds a shared scheduled executor in a volatile static field that is null until assigned.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledExecutors {
    public static volatile ScheduledExecutorService executor;
}
