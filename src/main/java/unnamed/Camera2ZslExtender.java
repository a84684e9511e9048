/*
 * Adds zero-shutter-lag control to image-capture requests on top of the base request
 * configuration. configureRequest first lets the superclass configure the builder and then insists
 * on ImageCaptureOptions. It reads the capture mode option, and only when DeviceQuirkRegistry
 * returns a ZslQuirk does it store CONTROL_ENABLE_ZSL under a key built from the
 * "camera2.captureRequest.option." prefix and the key name. The collected options are then added
 * to the builder as Camera2Options.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.Config;

import java.util.Objects;

public final class Camera2ZslExtender extends CaptureRequestBuilder {
    // Shared instance with a default helper
    public static final Camera2ZslExtender DEFAULT = new Camera2ZslExtender(new ZslHelper());

    public final ZslHelper helper;

    public Camera2ZslExtender(ZslHelper zslHelper) {
        helper = zslHelper;
    }

    @Override
    public void configureRequest(UseCaseOptions<?> config, CaptureSettings.Builder builder) {

        // The base configuration runs before the type check, so it has already been applied to the
        // builder when a wrong config type throws.
        super.configureRequest(config, builder);

        if (!(config instanceof ImageCaptureOptions)) {
            throw new IllegalArgumentException("config is not ImageCaptureConfig");
        }

        ReadableOptions capConfig = (ImageCaptureOptions) config;

        MutableOptions optionsBuilder = MutableOptions.create();


        Config.Option<Integer> prevFlashModeConf = ImageCaptureOptions.OPTION_CAPTURE_MODE;

        if (capConfig.containsOption(prevFlashModeConf)) {

            ZslHelper zslHelper = helper;
            int prevFlashMode = capConfig.retrieveOption(prevFlashModeConf);

            // A null helper throws NullPointerException here, before the quirk lookup.
            Objects.requireNonNull(zslHelper);
            ZslQuirk quirk = (ZslQuirk) DeviceQuirkRegistry.get(ZslQuirk.class);

            // Without the quirk nothing is inserted, and capture modes other than 0 and 1 also
            // insert nothing.
            if (quirk != null) {
                switch (prevFlashMode) {
                    case 0:
                    case 1:
                        CaptureRequest.Key key = CaptureRequest.CONTROL_ENABLE_ZSL;
                        Boolean enabled = prevFlashMode == 0;
                        Config.Option<Integer> zslOption = Camera2Options.TEMPLATE_TYPE_OPTION;
                        String optionKey = StringUtils3.newBuilder("camera2.captureRequest.option.").append(key.getName()).toString();
                        // ZSL is on for mode 0 and off for mode 1
                        optionsBuilder.insertOption(new ConfigOption<Object>(optionKey, Object.class, key), MutableOptions.DEFAULT_PRIORITY, enabled);

                    default:
                }
            }
        }

        // This runs even when nothing was inserted, in which case an empty option set is added.
        builder.addOptions(new Camera2Options(ImmutableOptions.from(optionsBuilder)));
    }
}
