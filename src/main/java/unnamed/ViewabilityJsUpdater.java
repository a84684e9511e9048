/*
 * Listens for ad-configuration results. When configuration loads, it copies the viewable JS
 * version from the config preferences into its ViewabilitySettings. It then schedules a background
 * ViewabilityJsFetchTask if the stored copy is older or has no settings name. A failed
 * configuration fetch is only logged.
 */
package unnamed;

import com.amazon.device.ads.MobileAdsLogger;
import com.amazon.device.ads.ThreadUtils;

public class ViewabilityJsUpdater implements AdConfiguration.AdRequestListener {

  public static final String logTag = "\u0e25\u0e14\u0e13";
  public final MobileAdsLogger logger;
  public ViewabilitySettings config;

  @Override
  public void onConfigLoaded() {
    ViewabilitySettings viewability = this.config;
    AdConfiguration configuration = viewability.configuration;
    AdConfiguration.ConfigOption versionOption = AdConfiguration.ConfigOption.VIEWABLE_JS_VERSION;
    // The config version defaults to 0 when the key is absent, and the stored version defaults to
    // -1. With nothing stored, -1 < 0 holds, so a fetch is scheduled.
    viewability.jsVersion = configuration.preferences.getInt("config-viewableJSVersionConfig", 0);
    // Fetch the Javascript again when the stored version is outdated or no settings name was stored
    if (viewability.preferences.getInt("viewableJSVersionStored", -1) < viewability.jsVersion
        || StringChecks.isNullOrEmpty(viewability.preferences.getString("viewableJSSettingsNameAmazonAdSDK", null))) {
      viewability.threadRunner.execute(new ViewabilityJsFetchTask(viewability), ThreadUtils.ExecutionStyle.SCHEDULE,
          ThreadUtils.ExecutionThread.BACKGROUND_THREAD);
    }
  }

  @Override
  public void onConfigFetchFailed() {
    logger.ด("Configuration fetching failed so Viewability Javascript fetch will not proceed.");
  }

  /**
   * Creates its own ViewabilitySettings, so config is non-null before any listener callback
   * arrives.
   */
  public ViewabilityJsUpdater() {
    ViewabilitySettings settings = new ViewabilitySettings();
    this.config = settings;
    String tag = logTag;
    MobileAdsLogger mobileAdsLogger = new MobileAdsLogger(new AmazonDebugListener());
    mobileAdsLogger.ท(tag);
    logger = mobileAdsLogger;
  }

}
