/*
 * Holds an alarm service, a main-thread handler and a map from string key to Runnable, set up by
 * the constructor with the map empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {

    public static final String TAG = Logger3.createTag("DelayedWorkTracker");

    public final AlarmService scheduler;

    /**
     * Holds the MainThreadHandler passed in as supervisor.
     */
    public final MainThreadHandler logger;

    public final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(
            AlarmService alarmService,
            MainThreadHandler supervisor) {
        this.scheduler = alarmService;
        this.logger = supervisor;
        this.pendingRunnables = new HashMap<>();
    }
}
