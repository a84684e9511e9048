package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A {@link TimeSource} that returns {@link android.os.SystemClock} values and creates handlers
 * on a given {@link Looper}.
 */
public final class SystemClockImpl implements TimeSource {

  @Override
  public long elapsedRealtime() {
    // Includes time spent in deep sleep.
    return SystemClock.elapsedRealtime();
  }

  @Override
  public long uptime() {
    // Stops counting during deep sleep.
    return SystemClock.uptimeMillis();
  }

  @Override
  public ClockHandler createHandler(Looper looper, Handler.Callback callback) {
    return new ClockHandler(new Handler(looper, callback));
  }
}
