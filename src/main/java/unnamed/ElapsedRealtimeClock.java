/*
 * Time source reading SystemClock.elapsedRealtime, milliseconds since boot including deep sleep.
 */
package unnamed;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements TimeSource2 {
  @Override
  public long now() {
    return SystemClock.elapsedRealtime();
  }
}
