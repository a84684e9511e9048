/*
 * Service abstraction whose register and unregister take a Context and a directive, and whose stop
 * takes no arguments. Instance holds one process-wide implementation, created on first request
 * according to the device's SDK level.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public interface PlatformService {
  boolean isSupported(Context context);

  void register(Context context, ServiceDirective directive);

  void unregister(Context context, ServiceDirective directive);

  void stop();

  /**
   * Base for implementations that keep another PlatformService in a public field.
   */
  abstract class Delegate implements PlatformService {
    public PlatformService delegate;
  }

  class Instance {
    public static PlatformService instance;

    public static PlatformService getInstance() {
      if (instance != null) {
        return instance;
      }

      // API 21 and API 22 each get their own implementation, while 23 and 24 share one. Every
      // other level, whether below 21 or above 24, gets DaemonStarter. The first result is cached
      // in the static field and returned on every later call.
      switch (Build.VERSION.SDK_INT) {
        case 21:
          instance = new Api21PlatformService(new JobSchedulerWorker(null));
          break;
        case 22:
          instance = new Api22PlatformService(new JobSchedulerWorker(null));
          break;
        case 23:
        case 24:
          instance = new Api23PlatformService(new JobSchedulerWorker(null));
          break;
        default:
          instance = new DaemonStarter(null);
      }

      return instance;
    }
  }
}
