/*
 * Holds a single static factory whose only state is the app id stored through setAppId.
 * createOptions and createAd both read that field, so an id not yet set reaches the options as
 * null. Callers ask getAdTypes for a mode's codes, then pass one of them to createAd.
 */
package unnamed;

import android.content.Context;

import com.mopub.volley.toolbox.Threads;

/**
 * Factory of network "a6" (Vungle), which AnalyticsTracker registers. It builds the one Vungle ad
 * the app holds, VungleAdapter (type 60, a banner); its options carry the app id the
 * configuration gives.
 */
public final class AdConfig3 {
    public static final Ad2.AdTypeFactory factory = new Ad2.AdTypeFactory() {
        // Because the factory is one static instance, this id is shared by every ad it builds.
        public String appId;

        @Override
        public String getKey() {
            return "a6";
        }

        @Override
        public String getAppId() {
            return this.appId;
        }

        @Override
        public void setAppId(String appId) {
            this.appId = appId;
        }

        @Override
        public AdOptionsBase createOptions() {
            // The default options are disabled and carry the app id set at this moment, or null if
            // none is set.
            return new AdConfigOptions(this.appId, false);
        }

        // Banner requests (1 and 3) and 1000 give 60; any other mode gives null.
        @Override
        public Integer[] getAdTypes(int mode) {
            return mode == 1 || mode == 3 || mode == 1000 ? new Integer[]{60} : null;
        }

        @Override
        public Integer[] getDefaultAdTypes() {
            return Threads.หส();
        }

        @Override
        public AdBase createAd(int type, Context context, AdOptionsBase options) {
            c3.ถ(context, "context");
            AdConfigOptions config;
            // Options of this network's own type are used as given, keeping their own app id.
            // Other options are rebuilt around the factory's current id, with enabled carried
            // over. Null options give a disabled set.
            if (options instanceof AdConfigOptions) {
                config = (AdConfigOptions) options;
            } else {
                config = new AdConfigOptions(this.appId, options != null && options.enabled);
                if (options != null) {
                    config.copyFrom(options);
                }
            }
            // Any type other than 60 gives null, after the options have already been built.
            return type == 60 ? new VungleAdapter(context, config) : null;
        }
    };

    public static final class AdConfigOptions extends AdOptionsBase {
        /**
         * The id is fixed when the options are built; copyFrom in the base copies only enabled, so
         * it never overwrites this.
         */
        public final String appId;

        public AdConfigOptions(String appId, boolean enabled) {
            super(enabled);
            this.appId = appId;
        }
    }
}
