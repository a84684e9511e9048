package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * A runnable whose only work is reading a static field of the alarm receiver.
 */
public final class NoOpAlarmRunnable implements Runnable {
    /**
     * One shared instance; the class holds no state.
     */
    public static final NoOpAlarmRunnable INSTANCE = new NoOpAlarmRunnable();

    @Override
    public void run() {
        // The value read is discarded.
        int i = AlarmManagerSchedulerBroadcastReceiver.ว;
    }
}
