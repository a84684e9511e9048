/*
 * Holds one static ad factory that maps group codes to Smaato ad type codes and builds the
 * matching ad object for each code. Callers store an id string with setId. createOptions and
 * createAd wrap that id in an AdConfig, which also keeps a numeric form of it. A typical flow
 * picks a group code, calls getAdTypes to get its type codes, then calls createAd for each code
 * with a context and options. isAdActivity reports whether an activity is one of three Smaato SDK
 * ad activities.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.mopub.volley.toolbox.Threads;
import com.smaato.soma.ExpandedBannerActivity;
import com.smaato.soma.interstitial.InterstitialActivity;
import com.smaato.soma.video.VASTAdActivity;

public final class AdTypes {
    public static final AdTypes instance = null;
    public static final Ad2.AdTypeFactory factory;

    /**
     * Options that carry the raw id together with its parsed number; numericId stays -1 when the
     * id is null or StringUtils.parseLong returns null for it.
     */
    public static final class AdConfig extends AdOptionsBase {
        public final long numericId;
        public final String id;

        public AdConfig(String str, boolean z) {
            super(z);
            this.id = str;
            long l = -1;
            Long a = str != null ? StringUtils.parseLong(str) : null;
            if (a != null) {
                l = a.longValue();
            }
            this.numericId = l;
        }
    }

    /**
     * Uses the same parse as AdConfig, but returns null rather than -1 when there is no number.
     */
    public static final Long parseId(String str) {
        return str != null ? StringUtils.parseLong(str) : null;
    }

    static {
        AppEnvironment.isDebuggable();
        factory = new Ad2.AdTypeFactory() {
            // This one id is shared by every config the factory builds, and it stays null until
            // setId is called.
            public String id;

            @Override
            public AdOptionsBase createOptions() {
                return new AdConfig(id, false);
            }

            @Override
            public Integer[] getAdTypes(int type) {
                // Maps a group code to ad type codes. For example, 3 yields 114, 111 and 112,
                // which createAd turns into a leaderboard, a banner and a medium rectangle, and
                // 1000 yields all five. Unknown codes give null, so callers must check.
                switch (type) {
                    case 1:
                        return new Integer[]{111};
                    case 2:
                        return new Integer[]{114};
                    case 3:
                        return new Integer[]{114, 111, 112};
                    case 4:
                        return new Integer[]{113};
                    case 5:
                        return new Integer[]{115};
                    case 1000:
                        return new Integer[]{111, 113, 112, 114, 115};
                    default:
                        return null;
                }
            }

            @Override
            public Integer[] getDefaultAdTypes() {
                return Threads.หส();
            }

            // Builds the ad for one type code: 111 a banner, 112 a medium rectangle, 113 an
            // interstitial, 114 a leaderboard and 115 a video; any other code returns null.
            @Override
            public AdBase createAd(int type, Context context, AdOptionsBase options) {
                AdBase ad = null;
                AdConfig config;
                // Options of another kind are converted into a fresh AdConfig built from this
                // factory's id and the options' enabled flag (false for null options), and the
                // remaining values are then copied with copyFrom.
                if (options instanceof AdConfig) {
                    config = (AdConfig) options;
                } else {
                    config = new AdConfig(id, options != null ? options.enabled : false);
                    if (options != null) {
                        config.copyFrom(options);
                    }
                }
                switch (type) {
                    case 111:
                        ad = new SmaatoBannerAd(context, config, false);
                        break;
                    case 112:
                        ad = new SmaatoMediumRectAd(context, config);
                        break;
                    case 113:
                        ad = new SmaatoInterstitialAd(context, config);
                        break;
                    case 114:
                        ad = new SmaatoLeaderboardAd(context, config);
                        break;
                    case 115:
                        ad = new SmaatoVideoAd(context, config);
                        break;
                    default:
                        break;
                }
                return ad;
            }

            @Override
            public String getId() {
                return id;
            }

            @Override
            public void setId(String s) {
                id = s;
            }

            @Override
            public boolean isAdActivity(Activity activity) {
                AdTypes adTypes = AdTypes.instance;
                return activity instanceof InterstitialActivity || activity instanceof VASTAdActivity
                        || activity instanceof ExpandedBannerActivity;
            }

            @Override
            public String getKey() {
                return "a11";
            }

            @Override
            public void initialize() {}
        };
    }
}
