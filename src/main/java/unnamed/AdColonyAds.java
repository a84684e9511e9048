/*
 * Builds ads for one ad network. A static AdTypeFactory maps each request format to numeric ad
 * types and creates the ad object for each type. It keeps one zone id, set through setAppId, and
 * passes it into every options object it makes. launchAd separately configures AdSdk from an
 * Activity or Application context and reports the outcome as a boolean. AdColonyOptions pairs that
 * zone id with the base options' enabled flag.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.adcolony.sdk.AdColonyInterstitialActivity;
import com.mopub.volley.toolbox.Threads;
import kotlin.jvm.internal.Intrinsics;

public final class AdColonyAds {

    /**
     * Must stay above className, because static fields are initialized in textual order and
     * className calls getClass() on this instance, which would still be null if the order were
     * swapped.
     */
    public static final AdColonyAds instance = new AdColonyAds();

    public static final String className = instance.getClass().getName();

    /**
     * Read once at class initialization, so later changes to the environment do not affect
     * launchAd's logging.
     */
    public static final boolean debugEnabled = AppEnvironment.isDebuggable();

    public static final Ad2.AdTypeFactory adapter = new Ad2.AdTypeFactory() {

        // Shared mutable state of the factory: written by setAppId, returned by getAppId, and
        // copied into every options object it creates; null until setAppId is called.
        public String zoneId;

        @Override
        public boolean isAdActivity(Activity activity) {
            // Ad activities are recognized purely by type, so subclasses of the interstitial
            // activity also match.
            return activity instanceof AdColonyInterstitialActivity;
        }

        @Override
        public void init() {

        }

        @Override
        public String getAppId() {
            return this.zoneId;
        }

        @Override
        public Integer[] getAdTypes(int format) {
            if (format == 1) return new Integer[]{70};
            if (format == 2) return null;
            if (format == 3) return new Integer[]{74};
            if (format == 4) return new Integer[]{71};
            if (format != 5) {
                if (format == 1000) {
                    return new Integer[]{70, 74, 71, 73};
                }
                return null;
            }
            return new Integer[]{73};
        }

        @Override
        public Integer[] getSupportedAdTypes() {
            return Threads.หส();
        }

        @Override
        public String getNetworkKey() {
            return "a7";
        }

        @Override
        public void setAppId(String str) {
            this.zoneId = str;
        }

        @Override
        public AdOptionsBase createDefaultOptions() {
            // Mask 2 forces the enabled flag to false whatever is passed, so default options start
            // disabled and carry the current zoneId.
            return new AdColonyOptions(this.zoneId, false, 2);
        }

        @Override
        public AdBase createAd(int adType, Context context, AdOptionsBase adOptionsBase) {
            Intrinsics.checkNotNullParameter(context, "context");
            AdColonyOptions adOptions;
            // Options already of this type are used as they are, keeping their own zone id rather
            // than the factory's current one.
            if (adOptionsBase instanceof AdColonyOptions) {
                adOptions = (AdColonyOptions) adOptionsBase;
            } else {
                // Any other options type is wrapped in a new object using the factory's zone id
                // and the given enabled flag, or false when no options were passed; copyFrom then
                // runs only for non-null options.
                adOptions = new AdColonyOptions(this.zoneId, adOptionsBase != null ? adOptionsBase.enabled : false);
                if (adOptionsBase != null) {
                    adOptions.copyFrom(adOptionsBase);
                }
            }
            // Type 70 makes a banner at AdSize2.BANNER, 71 a SplashInterstitialAd, 73 a
            // RewardedAdWrapper and 74 a VideoAd; any other type returns null.
            switch (adType) {
                case 70:

                    Intrinsics.checkNotNullParameter(context, "context");

                    Intrinsics.checkNotNullParameter(adOptions, "adOption");

                    AdSize2 adSize = AdSize2.BANNER;
                    Intrinsics.checkNotNullExpressionValue(adSize, "AdColonyAdSize.BANNER");
                    return new AdColonyBannerAd(context, adOptions, adSize);

                case 71:
                    return new SplashInterstitialAd(context, adOptions);

                case 73:
                    return new RewardedAdWrapper(context, adOptions);

                case 74:
                    return new VideoAd(context, adOptions);

                default:
                    return null;
            }
        }
    };

    public final boolean launchAd(Context context, String appId, String zoneId) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null or empty appId rejects the launch; zoneId is only checked for null, so an empty
        // zone id is accepted.
        if ((appId == null || appId.length() == 0 ? 1 : 0) != 0) {
            return false;
        }
        if (zoneId == null) {
            return false;
        }
        try {
            // A context that is neither an Activity nor an Application skips configuration but
            // still returns true.
            if (context instanceof Activity) {
                AdSdk.configure((Activity) context, null, appId, zoneId);
            } else if (context instanceof Application) {
                AdSdk.configure((Application) context, null, appId, zoneId);
            }
            return true;
        } catch (Exception e) {
            if (debugEnabled) {
                e.getMessage();
                e.printStackTrace();
            }
            return false;
        }
    }

    public static final class AdColonyOptions extends AdOptionsBase {

        public final String zoneId;

        public AdColonyOptions(String str, boolean z) {
            super(z);
            this.zoneId = str;
        }

        // Bit 2 in the mask means the flag takes its default value (false).
        public AdColonyOptions(String str, boolean z, int mask) {
            super((mask & 2) != 0 ? false : z);
            this.zoneId = str;
        }
    }
}
