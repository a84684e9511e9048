/*
 * Sets up the InMobi SDK and supplies a factory that turns ad type codes into InMobi ad objects.
 * getSizes maps a requested ad type to the size codes that createAd understands, and createAd
 * builds one of four InMobi ad classes, one per code. The factory keeps a placement id from
 * setPlacementId and puts it into the configs it creates itself, so that id has to be set before
 * createConfig or createAd for it to reach the ads. initialize starts the SDK once an account id
 * is given and records success in a static flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.rendering.InMobiAdActivity;
import com.inmobi.sdk.InMobiSdk;
import com.mopub.volley.toolbox.Threads;

import org.json.JSONException;
import org.json.JSONObject;

public final class InMobiSdkHelper {

    public static final InMobiSdkHelper instance = new InMobiSdkHelper();

    /**
     * Reads instance, so it must stay declared after instance: static fields initialize in order,
     * and instance would otherwise still be null here.
     */
    public static final String className = InMobiSdkHelper.instance.getClass().getName();
    /**
     * Evaluated once when the class loads, and initialize reads it to choose debug logging.
     */
    public static final boolean debug = AppEnvironment.isDebuggable();
    public static final Ad2.AdTypeFactory adProvider = new Ad2.AdTypeFactory() {
            @Override
            public String getVersion() {
                return "a14";
            }

            public String placementId;

            @Override
            public String getPlacementId() {
                // Null until setPlacementId is called, and one value is shared by every caller of
                // this static factory.
                return placementId;
            }

            @Override
            public void setPlacementId(String placementId) {
                this.placementId = placementId;
            }

            @Override
            public boolean isAdActivity(Activity activity) {
                InMobiSdkHelper helper = InMobiSdkHelper.instance;
                return activity instanceof InMobiAdActivity;
            }

            @Override
            public Integer[] getSizes(int adType) {
                Integer[] sizes;
                // Example: type 3 gives {143, 141}, which createAd turns into an InMobiNativeAd
                // and an InMobiBannerAd. Type 1000 gives all four codes, and any unlisted type
                // gives null.
                switch(adType) {
                    case 1:
                        sizes = new Integer[]{141};
                        break;
                    case 2:
                        sizes = new Integer[]{143};
                        break;
                    case 3:
                        sizes = new Integer[]{143, 141};
                        break;
                    case 4:
                        sizes = new Integer[]{142};
                        break;
                    case 5:
                        sizes = new Integer[]{144};
                        break;
                    case 1000:
                        sizes = new Integer[]{141, 142, 143, 144};
                        break;
                    default:
                        sizes = null;
                }

                return sizes;
            }

            @Override
            public Integer[] getDefaultSizes() {
                return Threads.หส();
            }

            @Override
            public AdOptionsBase createConfig() {
                return new InMobiAdConfig(this.placementId, false, 2);
            }

            @Override
            public AdBase createAd(int type, Context ctx, AdOptionsBase options) {
                c3.ถ(ctx, "context");
                AdBase base = null;

                InMobiAdConfig config;
                // A ready InMobiAdConfig is used as it is, keeping its own placement id instead of
                // the factory's.
                if (options instanceof InMobiAdConfig) {
                    config = (InMobiAdConfig) options;
                } else {
                    boolean testMode;
                    // Without options, test mode is off. Otherwise it follows the options' enabled
                    // flag, and copyFrom then copies from those options.
                    if (options == null) {
                        testMode = false;
                    } else {
                        testMode = options.enabled;
                    }

                    config = new InMobiAdConfig(this.placementId, testMode);
                    if (options != null) {
                        config.copyFrom(options);
                    }
                }

                // Unlisted codes leave base null, so callers get null rather than an exception.
                switch(type) {
                    case 141:
                        base = new InMobiBannerAd(ctx, config);
                        break;
                    case 142:
                        base = new InMobiInterstitialAdapter(ctx, config);
                        break;
                    case 143:
                        base = new InMobiNativeAd(ctx, config);
                        break;
                    case 144:
                        base = new InMobiInterstitialAdapter2(ctx, config);
                        break;
                    default:
                        break;
                }

                return base;
            }

            @Override
            public void release() {
            }
        };
    public static boolean initialized;

    public final boolean initialize(Context context, String accountId) {
        c3.ถ(context, "context");

        // A null or empty account id returns false before the SDK is touched and leaves
        // initialized unchanged.
        if (accountId == null || accountId.length() == 0) {
            return false;
        }

        JSONObject consent = new JSONObject();
        try {
            // JSONObject.put throws only for a null key, so this catch only serves the checked
            // JSONException.
            consent.put("gdpr_consent_available", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.init(context, accountId, consent);
        if (debug) {
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        }
        // The flag is static, so it reports initialization for the whole process even though
        // initialize is an instance method; nothing here resets it.
        initialized = true;
        return true;
    }

    public static final class InMobiAdConfig extends AdOptionsBase {
        public final String placementId;

        public InMobiAdConfig(String placementId, boolean testMode) {
            super(testMode);
            this.placementId = placementId;
        }

        // Bit 2 of the mask resets testMode to its default (false).
        public InMobiAdConfig(String placementId, boolean testMode, int mask) {
            // Example: mask 3 gives 3 & 2 = 2, so test mode is false whatever was passed, while
            // mask 1 keeps the passed value. createConfig passes 2, so its configs start with test
            // mode off.
            super((mask & 2) != 0 ? false : testMode);
            this.placementId = placementId;
        }
    }
}
