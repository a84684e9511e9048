package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.stats.WakeLock;

import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.GuardedBy;

@KeepForSdk
public final class WakeLockHolder {

  public static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(1);

  public static final Object syncObject = new Object();

  @GuardedBy("WakeLockHolder.syncObject")
  public static WakeLock wakeLock;

  /**
   * Starts the service and acquires the wake lock unless the intent was already marked wakeful.
   *
   * @param context The Context of the application. See {@link Context}.
   * @param intent The service intent to start. See {@link Intent}.
   * @return The running service's ComponentName or null if the service could not be started. See {@link
   *     ComponentName}.
   */
  public static ComponentName startWakefulService(Context context, Intent intent) {
    synchronized (syncObject) {
      // Created once, under the lock. Reference counting means each acquire is one reference,
      // which lapses after TIMEOUT_MILLIS.
      if (wakeLock == null) {
        wakeLock = new WakeLock(context, 1, "wake:com.google.firebase.iid.WakeLockHolder");
        wakeLock.setReferenceCounted(true);
      }
      // The extra marks an intent that already caused an acquire. Restarting that intent adds no
      // second reference.
      boolean wakeLockHeld =
          intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
      // The extra stays set on the intent even if the start fails below.
      intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
      ComponentName comp = context.startService(intent);
      // No acquire when the service could not be started.
      if (comp == null) {
        return null;
      }
      if (!wakeLockHeld) {
        wakeLock.acquire(WakeLockHolder.TIMEOUT_MILLIS);
      }
      return comp;
    }
  }

}
