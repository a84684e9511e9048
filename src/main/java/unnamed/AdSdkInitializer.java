/*
 * Sets up shared ad SDK state. The constructor binds the process-wide Settings2 and
 * AdRequestSource instances and creates a logger from the given tag, and initialize fills the
 * shared Settings2 with objects built from the context. Only the first caller to find registered
 * false under the Settings2 lock does that global setup. After it, each initialize call that gets
 * past this instance's flag replaces the callback facade's settings with a fresh DefaultSettings.
 */
package unnamed;

import android.content.Context;

import com.amazon.device.ads.MobileAdsLogger;
import com.amazon.device.ads.ThreadUtils;

public class AdSdkInitializer {

  public final Settings2 adConfig;
  public final AdRequestSource adRegistry;
  public final AdsLoggerFactory settings;
  public volatile boolean initialized;
  public final MobileAdsLogger logger;
  public final SessionTracker sessionTracker;

  public AdSdkInitializer(String logTag) {
    Settings2 config = Settings2.INSTANCE;
    AdRequestSource registry = AdRequestSource.INSTANCE;
    AdsLoggerFactory factory = new AdsLoggerFactory();
    SessionTracker tracker = new SessionTracker();
    initialized = false;
    this.adConfig = config;
    this.adRegistry = registry;
    settings = factory;
    logger = settings.createLogger(logTag);
    this.sessionTracker = tracker;
  }

  public void initialize(Context context) {
    // The flag is volatile, so a true written by another thread is seen here without locking.
    if (initialized) {
      return;
    }

    Settings2 config = adConfig;
    // Global setup runs only once per process, even across initializer instances.
    synchronized (config) {
      if (!config.registered) {
        config.registered = true;
        config.applicationContext = context.getApplicationContext();
        config.filesDir = context.getFilesDir();
        AdRequestSource requestSource = config.requestSource;
        ThreadUtils.ด(new RegistrySyncTask(requestSource, context));
        config.appInfoCollector = new ApplicationInfoCollector(context);
        config.callbackFacade = new AdCallbacks(context, new DefaultSettings());
        config.appComponents = new AppComponents();
      }
    }

    // This runs outside the lock and needs callbackFacade to be set already, by this call or by an
    // earlier instance's one-time block.
    adConfig.callbackFacade.settings = new DefaultSettings();
    initialized = true;
  }
}
