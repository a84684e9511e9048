/*
 * Pairs a value with the uptime in milliseconds at the moment it was wrapped; the timestamp field
 * can be reassigned later.
 */
package unnamed;

import android.os.SystemClock;

public class TimestampedValue<T> {

    public final T value;
    public long timestamp;

    public TimestampedValue(T value) {
        this.value = value;
        this.timestamp = SystemClock.uptimeMillis();
    }
}
