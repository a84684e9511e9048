/*
 * Applies a camera session's settings to a capture config builder. When the session has a default
 * CaptureConfig, it supplies the template type, callbacks and options. Values stored on the
 * session under CaptureKeys can then replace the template type and add a capture callback. The
 * session's options are applied last through setConfig.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.util.ArrayMap;

import androidx.camera.core.impl.Config;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Fills a capture config builder from a session's default capture config and its options.
 */
public class CaptureRequestBuilder implements CaptureConfig.ConfigureListener {

    /**
     * The class keeps no state, so this one object serves every call.
     */
    public static final CaptureRequestBuilder INSTANCE = new CaptureRequestBuilder();

    @Override
    public void configureRequest(final CameraSession<?> session, final CaptureConfig.Builder builder) {
        final CaptureConfig config = session.getConfig(null);
        // -1 is the template type used when the session has neither a default config nor a
        // template-type key.
        int n = -1;

        Config newInstance = ConfigDefaults.DEFAULT_CONFIG;
        final Config.Option<Integer> OPTION_TEMPLATE_TYPE = CaptureConfig.templateOption;
        final HashSet emptySurfaces = new HashSet<>();
        final OptionsBundle newOptions = OptionsBundle.create();
        final ArrayList<CaptureCallback> newCallbacks = new ArrayList<CaptureCallback>();
        final ArrayMap<String, Integer> arrayMap = new ArrayMap<>();
        final StringIntMapper mapper = new StringIntMapHolder(arrayMap);
        final ArrayList arrayList = new ArrayList<>(emptySurfaces);
        final ConfigDefaults merge = ConfigDefaults.merge(newOptions);
        final StringIntMapper mintons = StringIntMapper.IDENTITY;

        // Copy every mapped value into a new mapper.
        ArrayMap<String,Integer> arrayMap1 = new ArrayMap<>();
        for (String key : arrayMap.keySet()) {
            arrayMap1.put(key, mapper.apply(key));
        }
        final StringIntMapper mappers = new StringIntMapper(arrayMap1);
        new CaptureConfig(arrayList, merge, n, newCallbacks, false, mappers);
        if (config != null) {
            n = config.templateType;
            builder.addAllCallbacks(config.captureCallbacks);
            newInstance = config.config;
        }
        // Options come from the default config, or from ConfigDefaults.DEFAULT_CONFIG when there
        // is none.
        builder.options = OptionsBundle.from(newInstance);
        final Object templateTypeKey = CaptureKeys.KEY_TEMPLATE_TYPE;
        // A template type set on the session wins over the default config's. For example, with no
        // key and a config template of 1, the builder gets 1.
        final int intValue = session.get(CaptureKeys.KEY_TEMPLATE_TYPE, n);
        builder.templateType = intValue;
        final CameraCaptureSession.CaptureCallback emptyCaptureCallback = new CameraCaptureSession.CaptureCallback() {};
        // An empty callback is used when the session has none, so exactly one CallbackAdapter is
        // added on every call.
        final CameraCaptureSession.CaptureCallback sessionCaptureCallback = session.get(CaptureKeys.KEY_CAPTURE_CALLBACK, emptyCaptureCallback);
        builder.addCallback(new CallbackAdapter(sessionCaptureCallback));
        // Applied after the template type and callbacks are set, using the session's own options
        // read through ConfigOwner.ConfigOption.
        builder.setConfig(ConfigOwner.ConfigOption.from(session).build());
    }
    
}
