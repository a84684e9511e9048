/*
 * A singleton that builds two endpoint strings and one third-party configuration when the class
 * loads, and sends tracked events with shared user context attached. The static initializer
 * formats the endpoints first, because the configuring function reads them. It then fills a fresh
 * ThirdPartyConfig and publishes it as config. trackEvent reads attribution, country and user data
 * at call time. It puts four fixed key/value pairs ahead of the caller's pairs and hands the list
 * to EventReporter.
 */
package unnamed;

import android.content.Context;

import com.belsara.balls.ad.thirdparty.applovin.ApplovinProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    /**
     * Decoded once at class load; each endpoint below passes it to String.format with a single
     * argument.
     */
    public static final String endpointFormat = DataDecoder.decode("aHR0cDovL3d3dy5hbGxpbmFpLmdsb2JhbDoyMzQ1Ni9iOTAyNGE3Yy8lcw==");
    public static final String primaryEndpoint;
    public static final String secondaryEndpoint;
    public static final ThirdPartyConfig config;

    static {
        // Both endpoints must be assigned before configure runs, since the function copies
        // primaryEndpoint and secondaryEndpoint into the config; moving this after the invoke
        // would leave those config fields null.
        String primary = String.format(endpointFormat, Arrays.copyOf(new Object[]{"p2e"}, 1));
        NullChecks.checkNotNullExpressionValue(primary, "java.lang.String.format(format, *args)");
        primaryEndpoint = primary;
        String secondary = String.format(endpointFormat, Arrays.copyOf(new Object[]{"se"}, 1));
        NullChecks.checkNotNullExpressionValue(secondary, "java.lang.String.format(format, *args)");
        secondaryEndpoint = secondary;
        // Fills in the keys and app ids of the third-party SDKs
        Function1 configure = new Function1() {
            @Override
            public Object invoke(Object o) {
                // Runs exactly once, on the new config built at the end of the static block, so
                // each put lands in an empty parameter map.
                ThirdPartyConfig thirdPartyConfig = (ThirdPartyConfig) o;
                NullChecks.checkNotNullParameter(thirdPartyConfig, "config");
                AfKey afKey = AfKey.INSTANCE;
                thirdPartyConfig.thirdpartyParams.put("af", "");
                AttributionHandler attributionHandler = AttributionHandler.INSTANCE;
                thirdPartyConfig.thirdpartyParams.put("ko", "YOUR_KO_APP_ID");
                ApplovinProxy applovinProxy = ApplovinProxy.INSTANCE;
                Ad2.AdTypeFactory applovinSdk = applovinProxy.getProvider();
                thirdPartyConfig.thirdpartyParams.put("a4", "YOUR_APPLOVIN_SDK_KEY");
                AdsInitializer adsInitializer = AdsInitializer.instance;
                Ad2.AdTypeFactory initializerSdk = AdsInitializer.adFactory;
                thirdPartyConfig.thirdpartyParams.put("a5", "YOUR_A5_APP_KEY");
                AdsSetup adsSetup = AdsSetup.INSTANCE;
                Ad2.AdTypeFactory setupSdk = AdsSetup.adsCallback;
                // An empty id is stored as null rather than as an empty string; the current
                // literal is non-empty, so it is stored as written.
                thirdPartyConfig.thirdpartyParams.put("a2",
                        "YOUR_A2_APP_ID".length() == 0 ? null : "YOUR_A2_APP_ID");
                Ad2.AdTypeFactory configSdk = AdConfig3.factory;
                thirdPartyConfig.thirdpartyParams.put("a6", "");
                AdColonyAds adColonyAds = AdColonyAds.instance;
                Ad2.AdTypeFactory adColonySdk = AdColonyAds.adapter;
                // Here and below, the map key comes from the factory's getKey() rather than a
                // fixed literal, so it follows whatever key that factory reports.
                thirdPartyConfig.thirdpartyParams.put(adColonySdk.getKey(), "YOUR_ADCOLONY_APP_ID");
                Ad2.AdTypeFactory moduleSdk = ModuleFactories.provider;
                thirdPartyConfig.thirdpartyParams.put("a9", "");
                Ad2.AdTypeFactory mediationSdk = MediationAdapters.ADAPTER;
                thirdPartyConfig.thirdpartyParams.put("a10", "");
                AdTypes adTypes = AdTypes.instance;
                Ad2.AdTypeFactory adTypesSdk = AdTypes.factory;
                thirdPartyConfig.thirdpartyParams.put(adTypesSdk.getKey(), "YOUR_APP_ID");
                FunAdController funAdController = FunAdController.INSTANCE;
                Ad2.AdTypeFactory funAdSdk = FunAdController.adSource;
                thirdPartyConfig.thirdpartyParams.put(funAdSdk.getKey(), "");
                InMobiSdkHelper inMobiSdkHelper = InMobiSdkHelper.instance;
                Ad2.AdTypeFactory inMobiSdk = InMobiSdkHelper.adProvider;
                thirdPartyConfig.thirdpartyParams.put(inMobiSdk.getKey(), "YOUR_ACCOUNT_ID");
                // Exactly thirteen factories are stored, in this order; the order differs from the
                // order of the map puts above.
                Ad2.AdTypeFactory[] sdks = new Ad2.AdTypeFactory[13];
                sdks[0] = AdTypeRegistry.adFactory;
                sdks[1] = setupSdk;
                sdks[2] = adColonySdk;
                sdks[3] = initializerSdk;
                sdks[4] = applovinSdk;
                sdks[5] = inMobiSdk;
                sdks[6] = mediationSdk;
                FeatureModuleHolder mobFoxAdOptions = FeatureModuleHolder.instance;
                sdks[7] = FeatureModuleHolder.featureFactory;
                sdks[8] = funAdSdk;
                TypeHolder typeHolder = TypeHolder.INSTANCE;
                sdks[9] = TypeHolder.factory;
                sdks[10] = moduleSdk;
                sdks[11] = adTypesSdk;
                sdks[12] = configSdk;
                thirdPartyConfig.sdkParams = sdks;
                thirdPartyConfig.adSpaceId = "gp";
                thirdPartyConfig.trackingEnabled = true;
                thirdPartyConfig.enableLogs = false;
                // height and width receive resource ids from R.raw, not values computed here.
                thirdPartyConfig.height = pdf.document.scanner.R.raw.pe;
                thirdPartyConfig.width = pdf.document.scanner.R.raw.se;
                AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
                // These two fields depend on the endpoints already being set earlier in the static
                // block.
                thirdPartyConfig.keywords = AnalyticsTracker.primaryEndpoint;
                thirdPartyConfig.searchQuery = AnalyticsTracker.secondaryEndpoint;
                // AppGlobals.appContext must be set before anything first touches
                // AnalyticsTracker, because this read happens during class initialization.
                Context context = AppGlobals.appContext;
                NullChecks.checkNotNull(context);
                String string = context.getString(pdf.document.scanner.R.string.app_name2);
                NullChecks.checkNotNullParameter(string != null ? string : "", "<set-?>");
                NullChecks.checkNotNullParameter("Sponsored", "<set-?>");
                return Unit.INSTANCE;
            }
        };
        // The config is fully filled before it is assigned to the static field, so readers never
        // see a half-built one.
        ThirdPartyConfig thirdPartyConfig = new ThirdPartyConfig();
        configure.invoke(thirdPartyConfig);
        config = thirdPartyConfig;
    }

    /**
     * Builds a flat key, value, key, value list: eight fixed entries first, then keyAndValues as
     * given. For example, trackEvent("open", "screen", "home") with no campaign and no country
     * reports campaignInfo, unknown, country, unknown, usertype, <type>, buyusersource, Organic,
     * screen, home.
     */
    public final void trackEvent(String event, String... keyAndValues) {
        NullChecks.checkNotNullParameter(event, "event");
        NullChecks.checkNotNullParameter(keyAndValues, "keyAndValues");
        AttributionRegistry companion = AttributionRegistry.companion;
        AttributionRegistry profile = AttributionRegistry.instance;
        Map attributions;
        // Only the map reference is read under the profile lock; the iteration below runs outside
        // it.
        synchronized (profile) {
            attributions = profile.thirdParty;
        }
        ArrayList<String> campaigns = new ArrayList<>();
        // Entries whose campaign name is null are skipped, so the first non-null name wins.
        for (Map.Entry entry : (Set<Map.Entry>) attributions.entrySet()) {
            String campaign = ((CampaignInfo) entry.getValue()).name;
            if (campaign != null) {
                campaigns.add(campaign);
            }
        }
        // getOrNull at index 0 yields null for an empty list, which the next step reports as
        // "unknown".
        String campaignInfo = (String) CollectionUtils.getOrNull(campaigns, 0);
        String[] params = new String[8];
        params[0] = "campaignInfo";
        params[1] = campaignInfo == null ? "unknown" : campaignInfo;
        params[2] = "country";
        GeoIpLocator countryProvider = GeoIpLocator.INSTANCE;
        String country = countryProvider.country;
        params[3] = country == null ? "unknown" : country;
        params[4] = "usertype";
        AttributionRegistry currentCompanion = AttributionRegistry.companion;
        AttributionRegistry currentProfile = AttributionRegistry.instance;
        params[5] = String.valueOf(currentProfile.getUserType());
        params[6] = "buyusersource";
        String buyUserSource = currentProfile.getBuyUserSource();
        // Both a null and an empty buy source are reported as "Organic".
        params[7] = buyUserSource == null || buyUserSource.length() == 0 ? "Organic" : buyUserSource;
        List paramList = CollectionUtils.mutableListOf(params);
        CollectionUtils.addAll(paramList, keyAndValues);
        EventReporter.report(event, paramList.iterator());
    }
}
