/*
 * Gives each instance one Handler built for the main thread's Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class MainThreadHandler {
  public final Handler mainHandler = AppCompatDelegateImpl.ConfigurationImplApi17.ะฝ(Looper.getMainLooper());
}
