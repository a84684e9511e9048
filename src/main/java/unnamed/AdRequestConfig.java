/*
 * Assembles ad request parameters into JSON payloads. The request-level ParameterSet uses
 * defaultParams plus the two default extra handlers, while each AdSlot has its own ParameterSet
 * with slotParams and no handlers. Both take their extras from a copy of the config's extra
 * parameters, overlaid with debug targeting from preferences. ParameterSet.build fills the payload
 * in a fixed order: handler output first, then each parameter's value, then non-empty extras. The
 * constructor also derives an orientation string from the screen's rotation correction.
 */
package unnamed;

import com.amazon.device.ads.MobileAdsLogger;
import com.amazon.device.ads.WebRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestConfig {

    public static final String logTag = "\u0e26\u0e29\u0e29";

    public static final AdParameter<?>[] defaultParams = {
            AdParameter.APP_KEY,
            AdParameter.CHANNEL,
            AdParameter.PUBLISHER_KEYWORDS,
            AdParameter.PUBLISHER_ASINS,
            AdParameter.PUBLISHER_EXTRA_PARAMETERS,
            AdParameter.USER_AGENT,
            AdParameter.SDK_VERSION,
            AdParameter.GEOLOCATION,
            AdParameter.DEVICE_INFO,
            AdParameter.PACKAGE_INFO,
            AdParameter.TEST,
            AdParameter.ATF
    };

    public static final ExtraHandler[] defaultHandlers = {
            ExtraHandler.USER_ID,
            ExtraHandler.PUBLISHER_EXTRAS
    };

    public static class RequestSettings {
        public AdRequestCallbacks.RequestCallback callback;

        public AdConfig2 config;
    }

    public static class ParameterSet {

        /**
         * Created empty per set and filled only by putParam and build; a later put with the same
         * key replaces the earlier value.
         */
        public final JSONObject payload;

        public AdParameter.RequestContext requestContext;

        public final MobileAdsLogger logger;

        public AdParameter<?>[] params;

        public ExtraHandler[] handlers;

        public Map<String, String> extras;

        public ParameterSet(MobileAdsLogger mobileAdsLogger) {
            this.payload = new JSONObject();

            this.logger = mobileAdsLogger;
        }

        /**
         * Null values are dropped silently; if JSONObject.put rejects the pair, the failure is
         * logged at debug level and the key stays absent instead of the exception propagating.
         */
        public void putParam(String str, Object obj) {
            if (obj == null) return;

            try {
                this.payload.put(str, obj);

            } catch (JSONException unused) {
                this.logger.ฑ(MobileAdsLogger.Level.DEBUG, "Could not add parameter to JSON %s: %s", new Object[]{str, obj});
            }
        }
        
        /**
         * Order matters: handlers write first, then parameters, then extras, so an extra named
         * like a parameter overwrites it. For example, parameter value "a" followed by extra "b"
         * under the same key leaves "b". params must be assigned before calling, while handlers
         * and extras may be null.
         */
        public void build() {
            ExtraHandler[] extraHandlerArr = this.handlers;
            if (extraHandlerArr != null) {
                for (ExtraHandler extraHandler : extraHandlerArr) {
                    extraHandler.appendTo(this.requestContext, this.payload);
                }
            }
            AdParameter<?>[] adParameterArr = this.params;
            int length = adParameterArr.length;
            int i = 0;
            while (i < length) {
                AdParameter<?> adParameter = adParameterArr[i];
                // Parameters whose value comes back null are skipped, leaving no key in the
                // payload.
                Object value = adParameter.getValue(this.requestContext, true);

                String str = adParameter.name;
                if (value != null) {
                    try {
                        this.payload.put(str, value);
                    } catch (JSONException unused) {
                        this.logger.ฑ(MobileAdsLogger.Level.DEBUG, "Could not add parameter to JSON %s: %s", str, value);
                    }
                }
                i++;
            }
            Map<String, String> map = this.extras;
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Extras that StringUtils2.isNullOrEmpty flags never reach putParam, so empty
                    // targeting values add no keys.
                    if (!StringUtils2.isNullOrEmpty(entry.getValue())) {
                        putParam(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    public static class AdSlot {
        public static final AdParameter<?>[] slotParams = {
                AdParameter.SIZE,
                AdParameter.PAGE_TYPE,
                AdParameter.SLOT,
                AdParameter.SLOT_POSITION,
                AdParameter.MAX_SIZE,
                AdParameter.SLOT_ID,
                AdParameter.FLOOR_PRICE,
                AdParameter.SUPPORTED_MEDIA_TYPES,
                AdParameter.VIDEO_OPTIONS
        };

        public final AdConfig2 config;

        public final AdSlotState slotDefinition;

        public final AdPreferences preferences;

        public final JsonParser jsonParser;

        public final ParameterSet params;

        /**
         * Each slot builds its own context and extras map, independent of the request-level set,
         * and links the context back to this slot and to the owning request config.
         */
        public AdSlot(AdSlotState adSlotState, AdRequestConfig adRequestConfig, MobileAdsLogger mobileAdsLogger) {
            ParameterSet parameterSet = new ParameterSet(mobileAdsLogger);
            this.params = parameterSet;
            this.preferences = AdPreferences.instance;
            this.jsonParser = new JsonParser();
            AdConfig2 adConfig = adSlotState.options;
            this.config = adConfig;
            this.slotDefinition = adSlotState;

            // Extra targeting from the debug preference is merged over the configured values.
            Map<String, String> map2 = new HashMap<>(adConfig.extraParameters);

            if (this.preferences.values.containsKey("debug.advTargeting")) {
                // A missing key or a value that does not yield a JSON object leaves the configured
                // values untouched.
                JSONObject debugTargeting = this.preferences.getJsonObject("debug.advTargeting", (JSONObject) null);
                if (debugTargeting != null) {
                    map2.putAll(this.jsonParser.toStringMap(debugTargeting));
                }
            }

            AdParameter.RequestContext requestContext = new AdParameter.RequestContext();
            requestContext.config = adConfig;
            requestContext.params = map2;
            requestContext.slot = this;
            requestContext.requestConfig = adRequestConfig;
            // No handlers are set, so build for a slot writes only slot parameters and extras.
            parameterSet.params = slotParams;
            parameterSet.extras = map2;
            parameterSet.requestContext = requestContext;
        }
    }

    public AdRequestCallbacks.RequestCallback callbackHolder;

    public final AdConfig2 config;

    public final Map<Integer, AdSlot> slotsById;

    public String pendingValue;

    public final JsonParser jsonParser;

    public final AdRegistry adRegistry;

    public final String orientation;

    public final ParameterSet requestParams;

    public final MobileAdsLogger logger;

    public final AdPolicy sizeMode;

    public final WebRequest.ue2e webRequestBuilder;

    public final AdPreferences preferences;

    public AdRequestConfig(AdConfig2 adConfig) {
        WebRequest.ue2e builder = new WebRequest.ue2e();
        Settings2 settings2 = Settings2.instance;

        int rotation;

        AdPolicy adPolicy = AdPolicy.DEFAULT;

        AdPreferences prefs = AdPreferences.instance;

        JsonParser jsonParser = new JsonParser();

        AdRegistry adRegistry = new AdRegistry(Settings2.instance);

        this.slotsById = new HashMap<>();

        this.config = adConfig;

        this.webRequestBuilder = builder;

        this.jsonParser = jsonParser;

        // Rotation correction 0 maps to 0, 1 and 9 both map to 9, 8 maps to 8, and anything else
        // maps to -1.
        switch (RotationHelper.getRotationCorrection(settings2.callback.screen.orientation)) {
            case 0:
                rotation = 0;
                break;
            case 1:
            case 9:
                rotation = 9;
                break;
            case 8:
                rotation = 8;
                break;
            default:
                rotation = -1;
                break;
        }

        // Example: correction 1 becomes rotation 9 and gives "portrait", 8 gives "landscape", and
        // an unlisted value such as 2 becomes -1 and gives "unknown".
        this.orientation = (rotation == 0 || rotation == 8) ? "landscape" : (rotation == 9 || rotation == 1) ? "portrait" : "unknown";

        this.adRegistry = adRegistry;

        this.sizeMode = adPolicy;

        this.preferences = prefs;

        // This logger is also handed to requestParams, so payload errors during build are logged
        // under logTag.
        MobileAdsLogger mobileAdsLogger = new MobileAdsLogger(new AdLogSink());
        mobileAdsLogger.ท(logTag);
        this.logger = mobileAdsLogger;

        // Extra targeting from the debug preference is merged over the configured values.
        Map<String, String> map2 = new HashMap<>(adConfig.extraParameters);

        // Repeats the slot's overlay for the request-level map; the two maps are separate copies,
        // so changing one does not affect the other.
        if (this.preferences.values.containsKey("debug.advTargeting")) {
            JSONObject debugTargeting = this.preferences.getJsonObject("debug.advTargeting", (JSONObject) null);
            if (debugTargeting != null) {
                map2.putAll(this.jsonParser.toStringMap(debugTargeting));
            }
        }

        AdParameter.RequestContext requestContext = new AdParameter.RequestContext();
        requestContext.config = adConfig;
        requestContext.params = map2;
        requestContext.requestConfig = this;
        ParameterSet parameterSet = new ParameterSet(mobileAdsLogger);
        parameterSet.params = defaultParams;
        parameterSet.handlers = defaultHandlers;
        parameterSet.extras = map2;
        parameterSet.requestContext = requestContext;
        this.requestParams = parameterSet;
    }
}
