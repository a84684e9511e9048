/*
 * Builds one shared AdTypeFactory in a static initializer. The factory maps a request id to a list
 * of type ids among 151, 152 and 153, and builds an ad for each type id using FeatureOptions,
 * converting any other options object first. Its placement id is the only mutable state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.mopub.volley.toolbox.Threads;

import unnamed.Ad2.AdTypeFactory;

/**
 * Ad介质loader
 *
 */
public final class FeatureModuleHolder {
    public static final FeatureModuleHolder instance = new FeatureModuleHolder();

    public static final AdTypeFactory featureFactory;

    static {
        // Both calls discard their results, and the factory is assigned afterwards.
        instance.getClass().getName();

        AppEnvironment.isDebuggable();
        featureFactory = new AdTypeFactory() {
            public String placementId;

            @Override
            public final AdOptionsBase createOptions() {
                // Flags value 1 has bit 0 set, so these options always start with false.
                return new FeatureOptions(false, 1);
            }

            @Override
            public final Integer[] getTypeIds(int id) {
                Integer[] typeIds;
                // Each call returns a new array and the order matters: id 3 gives 153 before 151,
                // and id 1000 gives all three. Ids 5 and any unlisted id return null, so callers
                // must handle a null result.
                switch (id) {
                    case 1:
                        typeIds = new Integer[]{151};
                        return typeIds;
                    case 2:
                        typeIds = new Integer[]{153};
                        return typeIds;
                    case 3:
                        typeIds = new Integer[]{153, 151};
                        return typeIds;
                    case 4:
                        typeIds = new Integer[]{152};
                        return typeIds;
                    case 1000:
                        typeIds = new Integer[]{151, 152, 153};
                        return typeIds;
                    case 5:
                    default:
                        typeIds = null;
                        return typeIds;
                }
            }

            @Override
            public final Integer[] getDefaultSizes() {
                return Threads.หส();
            }

            @Override
            public final AdBase createAd(int typeId, Context context, AdOptionsBase options) {
                c3.ถ(context, "context");
                AdBase ad = null;

                FeatureOptions featureOptions;
                // Options of another type are rebuilt as FeatureOptions carrying their enabled
                // value and then copied over, while null options become FeatureOptions with false.
                if (options instanceof FeatureOptions) {
                    featureOptions = (FeatureOptions) options;
                } else {
                    featureOptions = new FeatureOptions(options != null ? options.enabled : false);
                    if (options != null) {
                        featureOptions.copyFrom(options);
                    }
                }

                // Type ids other than 151, 152 and 153 fall through, so the method returns null.
                switch (typeId) {
                    case 151:
                        ad = new BannerAd(context, featureOptions, 0, 0, 12);
                        break;
                    case 152:
                        ad = new InterstitialAd(context, featureOptions);
                        break;
                    case 153:
                        ad = new MobFoxNativeAd(context, featureOptions);
                        break;
                    default:
                        break;
                }

                return ad;
            }

            @Override
            public final String getPlacementId() {
                // Null until setPlacementId is called on this factory.
                return this.placementId;
            }

            @Override
            public final void setPlacementId(String placementId) {
                this.placementId = placementId;
            }

            @Override
            public final boolean isActivityAllowed(Activity activity) {
                // Returns false for every activity, including null.
                return false;
            }

            @Override
            public final String getFeatureName() {
                return "a16";
            }

            @Override
            public final void clear() {
            }
        };
    }

    public static final class FeatureOptions extends AdOptionsBase {

        public FeatureOptions() {
            super(false);
        }

        public FeatureOptions(boolean enableDebug) {
            super(enableDebug);
        }

        // Bit 0 of flags replaces enableDebug with false.
        public FeatureOptions(boolean enableDebug, int flags) {
            // For example, flags 3 has bit 0 set and passes false, while flags 2 passes
            // enableDebug unchanged.
            super((flags & 1) != 0 ? false : enableDebug);
        }
    }
}
