/*
 * Registers one ad network with the ad framework and starts its SDK. The static block builds a
 * single factory that maps requested ad kinds to concrete ad objects, and it wraps any options in
 * PlacementOptions carrying the stored placement id. initialize() sets the application key, starts
 * a config fetch when internet permission is present, and applies the debug and test flags.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.ads.AdActivity;
import com.amazon.device.ads.AmazonModelessInterstitialAdActivity;
import com.amazon.device.ads.MobileAdsLogger;
import com.mopub.volley.toolbox.Threads;

import java.util.Objects;

public final class AdsInitializer {
    public static final AdsInitializer instance = null;
    public static final Ad2.AdTypeFactory adFactory;
    /**
     * Becomes true only when a non-empty key passes validation. It is set whether or not the
     * config fetch started.
     */
    public static boolean initialized;

    public static final class PlacementOptions extends AdOptionsBase {
        public final String placementId;

        public PlacementOptions(String str, boolean z) {
            super(z);
            this.placementId = str;
        }

        public PlacementOptions(String str, boolean z, int i) {
            // Bit 2 of i forces enabled to false. For example, i = 2 gives false for any z, and i
            // = 0 keeps z.
            super((i & 2) != 0 ? false : z);
            this.placementId = str;
        }
    }

    static {
        Ad2.AdTypeFactory factory = new Ad2.AdTypeFactory() {
            public String placementId;

            @Override
            public void setPlacementId(String str) {
                this.placementId = str;
            }

            @Override
            public boolean isAdActivity(Activity activity) {
                if (activity instanceof AdActivity) {
                    return true;
                }
                return activity instanceof AmazonModelessInterstitialAdActivity;
            }

            @Override
            public String getPlacementId() {
                return this.placementId;
            }

            @Override
            public Integer[] getSubTypes(int i) {
                // Maps an ad kind to the sub-type codes that createAd understands. 1 and 3 give
                // {50}, 4 gives {51, 52}, 1000 gives all three, and 5 or any other value gives
                // null.
                if (i == 1) {
                    return new Integer[]{50};
                }
                if (i == 3) {
                    return new Integer[]{50};
                }
                if (i == 4) {
                    return new Integer[]{51, 52};
                }
                if (i != 5) {
                    return i != 1000 ? null : new Integer[]{50, 51, 52};
                }
                return null;
            }

            @Override
            public Integer[] getDefaultSizes() {
                return Threads.หส();
            }

            @Override
            public String getNetworkId() {
                return "a5";
            }

            @Override
            public AdOptionsBase createOptions() {
                // Passing 2 sets the bit that forces enabled to false, so default options start
                // disabled.
                return new AdsInitializer.PlacementOptions(this.placementId, false, 2);
            }

            @Override
            public AdBase createAd(int i, Context context, AdOptionsBase options) {
                Checks.checkParameterIsNotNull(context, "context");
                AdOptionsBase givenOptions = options;
                if (options == null) {
                    givenOptions = null;
                }
                AdsInitializer.PlacementOptions placementOptions;
                // Options of the right type are used as given. Any other options are copied into a
                // new PlacementOptions that takes the factory's current placement id and keeps the
                // caller's enabled flag. Null options give a disabled PlacementOptions.
                if ((givenOptions instanceof AdsInitializer.PlacementOptions)) {
                    placementOptions = (AdsInitializer.PlacementOptions) givenOptions;
                } else {
                    AdsInitializer.PlacementOptions newOptions = new AdsInitializer.PlacementOptions(this.placementId, givenOptions != null ? givenOptions.enabled : false);
                    if (givenOptions != null) {
                        newOptions.copyFrom(givenOptions);
                    }
                    placementOptions = newOptions;
                }
                // 50 builds a banner adapter, 51 an interstitial adapter and 52 an interstitial
                // ad. Any other code returns null.
                if (i == 50) {
                    return new BannerAdapter(context, placementOptions, 0, 4);
                }
                if (i == 51) {
                    return new AmazonInterstitialAdapter(context, placementOptions);
                }
                if (i != 52) {
                    return null;
                }
                return new AmazonInterstitialAd(context, placementOptions);
            }

            @Override
            public void release() {
            }
        };
        adFactory = factory;
    }

    public static final void initialize(String str, boolean z) {
        // A null or empty key skips the whole SDK start, but the logging and test flags below are
        // still applied.
        if (str != null && str.length() != 0) {
            try {
                AdSdkHolder.Sdk adSdkInitializer = AdSdkHolder.sdk;
                AppKeyConfig appKeyConfig = adSdkInitializer.components.appConfig;
                Objects.requireNonNull(appKeyConfig);
                if (str == null || str.length() == 0) {
                    throw new IllegalArgumentException("Application Key must not be null or empty.");
                }
                // An IllegalArgumentException from here on is caught below, which leaves
                // initialized false.
                appKeyConfig.appKey = AppKeys.from(str);
                Context context = AppContext.context;
                Checks.checkNotNull(context);
                // Without internet permission the error is only logged and no config fetch is
                // queued. initialized is still set.
                if (!adSdkInitializer.permissionChecker.hasInternetPermission(context)) {
                    adSdkInitializer.logger.ถ(false, MobileAdsLogger.Level.ERROR,
                            "Network task cannot commence because the INTERNET permission is missing from the app's manifest.",
                            null);
                } else {
                    adSdkInitializer.prepare(context);
                    ConfigFetcher configFetcher = adSdkInitializer.components.configFetcher;
                    ConfigFetchTask configFetchTask = new ConfigFetchTask(configFetcher);
                    // The fetch runs on the fetcher's own queue, so initialize returns before the
                    // config arrives.
                    configFetcher.taskQueue.submit(configFetchTask);
                }
                initialized = true;
            } catch (IllegalArgumentException e) {
                e.toString();
            }
        }
        AdSdkHolder.Sdk adSdkInitializer2 = AdSdkHolder.sdk;
        MobileAdsLogger mobileAdsLogger = adSdkInitializer2.logger;
        // Debug logging is switched off before the flag is recorded, and on only afterwards. When
        // it is on, the API version is logged at debug level.
        if (!z) {
            mobileAdsLogger.ป("Debug logging", false);
        }
        AdRequestSource adRequestSource = mobileAdsLogger.ด;
        adRequestSource.put("loggingEnabled", adRequestSource.new Value(Boolean.class, Boolean.valueOf(z)));
        if (z) {
            MobileAdsLogger mobileAdsLogger2 = adSdkInitializer2.logger;
            mobileAdsLogger2.ป("Debug logging", true);
            Object[] args = {"5.9.0"};
            mobileAdsLogger2.ฑ(MobileAdsLogger.Level.DEBUG, "Amazon Mobile Ads API Version: %s", args);
        }
        AdRequestSource adRequestSource2 = adSdkInitializer2.adRegistry;
        // The same z value drives both debug logging and test mode, so neither can be turned on
        // without the other.
        adRequestSource2.put("testingEnabled", adRequestSource2.new Value(Boolean.class, Boolean.valueOf(z)));
        MobileAdsLogger mobileAdsLogger3 = adSdkInitializer2.logger;
        mobileAdsLogger3.ป("Test mode", z);
    }
}
