/*
 * Builds an ad request for one virtual unit id by turning ad modes or single ad types into ad
 * objects through a shared static creator registry. addAdTypes expands each mode into its ad types
 * through the registry's typeSegments map and calls addAdUnit for each type. addAdUnit checks the
 * type switch and the unit validator before asking the registry to create the ad, and keeps the
 * result in adsByType. The companion's reportAdEvent logs ad actions tagged with unit id, channel,
 * device and whether the install is recent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class AdRequestBuilder {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by every builder, so factories and mode-to-type lists registered here apply to all
     * requests.
     */
    public static final Companion.AdCreatorRegistry creatorRegistry = new Companion.AdCreatorRegistry();
    /**
     * Keyed by the type the created ad reports, so adding a second ad of the same type replaces
     * the first.
     */
    public final HashMap<Integer, Ad2> adsByType;
    public HashSet<Integer> enabledTypes;
    public AdListener3 loadListener;
    public String mediationId;
    public long timestamp;
    public final String virtualUnitId;
    public int adMode;
    public String segment;
    public String customData;

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }

        /**
         * Sends three events for one ad action. A null unitId becomes an empty prefix in the
         * grouped event, but String.valueOf writes it as "null" in the last event.
         */
        public static final void reportAdEvent(Companion companion, String unitId, String action, Integer adSource) {
            AppInstallTracker appInstallTracker = AppInstallTracker.INSTANCE;
            String userType;
            // Users whose first install time counts as recent by TimeUtil.isRecent are tagged new,
            // and all others old.
            if (TimeUtil.isRecent(System.currentTimeMillis(), AppInstallTracker.firstInstallTime)) {
                userType = "new";
            } else {
                userType = "old";
            }
            ChannelManager channelManager = ChannelManager.INSTANCE;
            String channel = channelManager.getChannel();
            // With unit "u1", action "show", channel "c" and a new user, the three grouped values
            // are "u1_show", "u1_c_show" and "u1_new_show".
            EventLogger.logGroupedEvent("ad", "source", "entrance",
                    new StringBuilder().append(unitId != null ? unitId : "").append('_').append(action).toString(), "channel",
                    new StringBuilder().append(unitId != null ? unitId : "").append('_').append(channel).append('_').append(action).toString(), "userinfo",
                    new StringBuilder().append(unitId != null ? unitId : "").append('_').append(userType).append('_').append(action).toString());
            // Per-unit event in which each attribute value ends in the action, such as
            // make_model_sdk:action, so the same keys can be split by action.
            EventLogger.logEvent(StringUtils3.concat("unitid_", unitId), "action", action, "hardwareInfo",
                    Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT + ":" + action, "adSource",
                    adSource + "_" + action, "userinfo", StringUtils3.concatWith(userType, '_', action), "channelid",
                    StringUtils3.concatWith(channel, '_', action));
            // This event's name is built from the action, while the unit id, source, user type and
            // channel go in as plain values.
            EventLogger.logEvent(StringUtils3.concat("unitid_", action), "adSource", String.valueOf(adSource), "unitId", String.valueOf(unitId),
                    "userinfo", userType, "channelid", String.valueOf(channel));
        }

        /**
         * Acts as a dispatching factory: it holds one factory per ad type and a list of types per
         * ad mode, and forwards creation to the factory registered for the requested type.
         */
        public static final class AdCreatorRegistry implements Ad2.AdTypeFactory {
            public String thirdpartyName;
            public Ad2.AdTypeFactory[] creators;
            public HashMap<Integer, ArrayList<Integer>> typeSegments = new HashMap<>();
            public HashMap<Integer, Ad2.AdTypeFactory> adCreatorByType = new HashMap<>();

            @Override
            public void reset() {
            }

            @Override
            public AdBase createAd(int type, Context context, AdOptionsBase adOptionsBase) {
                NullChecks.checkParameterNotNull(context, "context");
                // Types with no registered factory yield null, which addAdUnit treats as nothing
                // to add.
                Ad2.AdTypeFactory adTypeFactory = this.adCreatorByType.get(type);
                String lookedUpName = null;
                if (adTypeFactory == null) {
                    return null;
                }
                NullChecks.checkExpressionNotNull(adTypeFactory, "adCreatorByType[type] ?: return null");
                String sdkName = adTypeFactory.getSdkName();
                String name = adTypeFactory.getThirdpartyName();
                NullChecks.checkParameterNotNull(sdkName, "thirdpartyName");
                // The active settings win; the default config is only consulted when none are set
                ThirdPartyConfig.Settings settings = ThirdPartyRegistry.settings;
                if (settings != null) {
                    ParamProvider paramProvider = settings.paramProvider;
                    if (paramProvider != null) {
                        // A looked-up name replaces the factory's own third-party name only when
                        // it is non-null; otherwise the current name is kept.
                        lookedUpName = paramProvider.lookup(sdkName, name);
                        if (lookedUpName != null) {
                            name = lookedUpName;
                        }
                    }
                } else {
                    DefaultThirdPartyConfig defaultConfig = ThirdPartyRegistry.defaultConfig;
                    if (defaultConfig != null) {
                        NullChecks.checkParameterNotNull(sdkName, "thirdpartyName");
                        ParamProvider paramProvider = defaultConfig.paramProvider;
                        if (paramProvider != null) {
                            lookedUpName = paramProvider.lookup(sdkName, name);
                        }
                        if (lookedUpName != null) {
                            name = lookedUpName;
                        }
                    }
                }
                // The resolved name is written back to the factory before it creates the ad, so
                // the factory keeps it for later calls too.
                adTypeFactory.setThirdpartyName(name);
                // Callers such as addAdTypes pass null options, so the factory's own default
                // config is used in that case.
                if (adOptionsBase == null) {
                    adOptionsBase = adTypeFactory.createDefaultConfig();
                }
                AdBase createAd = adTypeFactory.createAd(type, context, adOptionsBase);
                // In debuggable builds, a factory that returns an ad of another type fails at
                // once, since adsByType stores ads under the type they report.
                if (AppEnvironment.INSTANCE.isDebuggable() && createAd != null && createAd.getAdType() != type) {
                    throw new RuntimeException(createAd.getClass().getName() + " type != " + type);
                }
                return createAd;
            }

            @Override
            public AdOptionsBase createDefaultConfig() {
                return new AdOptionsBase(false, 1);
            }

            @Override
            public String getSdkName() {
                return "";
            }

            @Override
            public Integer[] getSubTypes(int i) {
                return null;
            }

            @Override
            public Integer[] getSupportedTypes() {
                return Threads.หส();
            }

            @Override
            public String getThirdpartyName() {
                return this.thirdpartyName;
            }

            @Override
            public void setThirdpartyName(String str) {
                this.thirdpartyName = str;
            }

            @Override
            public boolean tryShowOn(Activity activity) {
                // Offers the activity to each factory in array order and stops at the first one
                // that accepts. A null creators array, or no factory accepting, gives false.
                Ad2.AdTypeFactory adTypeFactory = null;
                Ad2.AdTypeFactory[] adTypeFactoryArr = this.creators;
                if (adTypeFactoryArr != null) {
                    int length = adTypeFactoryArr.length;
                    for (int i = 0; i < length; i++) {
                        if (adTypeFactoryArr[i].tryShowOn(activity)) {
                            adTypeFactory = adTypeFactoryArr[i];
                            break;
                        }
                    }
                }
                return adTypeFactory != null;
            }
        }
    }

    public AdRequestBuilder(String virtualUnitId) {
        NullChecks.checkParameterNotNull(virtualUnitId, "virtualUnitId");
        this.virtualUnitId = virtualUnitId;
        this.mediationId = "";
        this.adsByType = new HashMap<>();
        this.enabledTypes = new HashSet<>();
        // Starts with no ad mode chosen (-1), and with an empty mediation id, segment and custom
        // data rather than null.
        this.adMode = -1;
        this.segment = "";
        this.customData = "";
    }

    /**
     * Adds an ad only if the type is switched on and a unit validator is registered and accepts
     * this builder's unit id for that type; with no validator nothing is added. Returns this for
     * chaining.
     */
    public final AdRequestBuilder addAdUnit(Context context, int i, AdOptionsBase adOptionsBase) {
        NullChecks.checkParameterNotNull(context, "context");
        String str = this.virtualUnitId;
        boolean z = false;
        if (AdTypeSwitches.INSTANCE.isAdTypeEnabled(i)) {
            NullChecks.checkParameterNotNull(str, "unitId");
            UnitValidator unitValidator = AdProviderRegistry.unitValidator;
            if (unitValidator != null ? unitValidator.isValidUnitForProvider(str, i) : false) {
                z = true;
            }
        }
        if (z) {
            AdBase createAd = creatorRegistry.createAd(i, context, adOptionsBase);
            if (createAd != null) {
                this.adsByType.put(createAd.getAdType(), createAd);
            }
        }
        return this;
    }

    // ---- the forms the history screen calls ----

    /** Same as setCustomData. */
    public final AdRequestBuilder setPlacement(String placement) {
        return setCustomData(placement);
    }

    /** Same as addAdTypes with one mode. */
    public final AdRequestBuilder addPlatform(Context context, int adMode) {
        return addAdTypes(context, adMode);
    }

    /** Same as addAdUnit. */
    public final AdRequestBuilder addPlatformConfig(Context context, int type, AdOptionsBase options) {
        return addAdUnit(context, type, options);
    }

    /** Same as enabledTypes: the types this request leaves out. */
    public final HashSet<Integer> getAdTypes() {
        return this.enabledTypes;
    }

    /** Same as loadListener. */
    public final AdListener3 getListener() {
        return this.loadListener;
    }

    public final void setListener(AdListener3 listener) {
        this.loadListener = listener;
    }

    /**
     * Rejects null, and the new value replaces any earlier custom data.
     */
    public final AdRequestBuilder setCustomData(String str) {
        NullChecks.checkParameterNotNull(str, "value");
        this.customData = str;
        return this;
    }

    /**
     * Looks up each mode in the registry's typeSegments and skips modes it does not know. For
     * example, a mode mapped to [5, 7] calls addAdUnit for types 5 and 7 with default options.
     */
    public final AdRequestBuilder addAdTypes(Context context, int... adModes) {
        NullChecks.checkParameterNotNull(context, "context");
        NullChecks.checkParameterNotNull(adModes, "adModes");
        for (int i : adModes) {
            ArrayList<Integer> types = creatorRegistry.typeSegments.get(i);
            if (types != null) {
                for (Number number : types) {
                    addAdUnit(context, number.intValue(), null);
                }
            }
        }
        return this;
    }
}
