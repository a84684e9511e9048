/*
 * Builds the default configuration for a camera use case, writing every entry into one
 * MutableOptions as a required option and freezing it with ConfigDefaults.from at the end.
 * getConfig fills, in order, a SessionConfig with empty surface and callback lists, the template
 * type, SessionOptions whose template depends on the capture type, a capture request builder, a
 * preview surface size and the display rotation. Preview gets a high-quality tonemap option when a
 * PreviewExtender is registered, and its surface size is capped by pixel area.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.ArrayMap;
import android.util.Size;
import android.view.WindowManager;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CameraConfigFactory implements UseCaseConfigFactory {

    /**
     * Cap for the preview surface, compared by pixel area: 1920 × 1080 is 2,073,600 pixels.
     */
    public static final Size PREVIEW_RESOLUTION = new Size(1920, 1080);

    /**
     * Obtained once from the constructor's context and queried on every getConfig call for the
     * real display size and the rotation.
     */
    public final WindowManager windowManager;

    public CameraConfigFactory(final Context context) {
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public Config getConfig(final UseCaseConfigFactory.CaptureType captureType) {

        final MutableOptions options = MutableOptions.create();

        /* SessionConfig Builder */

        final HashSet surfaces = new HashSet<>();
        final SessionOptions.Builder sessionBuilder = new SessionOptions.Builder();
        final List<CameraDevice.StateCallback> deviceStateCallbacks = new ArrayList<>();
        final List<CameraCaptureSession.StateCallback> captureStateCallbacks = new ArrayList<>();
        final List<SessionConfig.ErrorListener> errorListeners = new ArrayList<>();
        final List<CaptureCallback> captureCallbacks = new ArrayList<>();

        // The session built here always uses the preview template, whatever captureType is; the
        // per-type template goes into SessionOptions further down.
        sessionBuilder.templateType = CameraDevice.TEMPLATE_PREVIEW;

        // The tonemap option is added only for PREVIEW, and only when ExtenderRegistry has an
        // entry for PreviewExtender.
        if ((captureType == UseCaseConfigFactory.CaptureType.PREVIEW) &&
                (ExtenderRegistry.get(PreviewExtender.class) != null)) {

            final String protocol = "camera2.captureRequest.option.";
            final MutableOptions config = MutableOptions.create();
            final Config.Option<Integer> key;
            final CaptureRequest.Key<Integer> tonemapKey;
            final Integer mode;
            final String optionId;

            tonemapKey = CaptureRequest.TONEMAP_MODE;
            mode = CaptureRequest.TONEMAP_MODE_HIGH_QUALITY;

            key = Camera2ConfigImpl.TONEMAP_OPTION;

            // The option id is the prefix followed by the request key's name, giving one id per
            // CaptureRequest key.
            optionId = StringBuilders.of(protocol).append(tonemapKey.getName()).toString();

            config.insertOption(new OptionKey<>(optionId, Object.class, tonemapKey),
                    MutableOptions.REQUIRED, mode);

            // The tonemap config is attached as implementation options of the session builder, so
            // it reaches the SessionConfig built from sessionBuilder.build() below.
            sessionBuilder.addImplementationOptions(new Camera2ConfigImpl(ConfigDefaults.from(config)));
        }

        /* Manually Setup Camera Actions */

        options.insertOption(CaptureOptionKeys.CAPTURE_CONFIG, MutableOptions.REQUIRED, new SessionConfig(
                new ArrayList<>(surfaces),
                deviceStateCallbacks,
                captureStateCallbacks,
                captureCallbacks,
                errorListeners,
                sessionBuilder.build()));

        options.insertOption(CaptureOptionKeys.TEMPLATE_TYPE, MutableOptions.REQUIRED, TemplateDefaults.TEMPLATE_PREVIEW);

        /* Setup Session Options */

        final HashSet emptySet = new HashSet<>();
        final MutableOptions mutableOptions = MutableOptions.create();
        final List<CaptureCallback> emptyCallback = new ArrayList<>();
        final StringIntMapWrapper stringIntMapHolder = new StringIntMapHolder(new ArrayMap<String, Integer>());
        final int captureTemplate;

        // template type chosen by the capture type's ordinal
        switch (captureType.ordinal()) {
            // Ordinal 0 maps to the still-capture template, ordinals 1 to 3 map to preview, and
            // any later ordinal maps to -1; reordering the CaptureType constants changes this
            // mapping.
            case 0:
                captureTemplate = CameraDevice.TEMPLATE_STILL_CAPTURE;
                break;
            case 1:
            case 2:
            case 3:
                captureTemplate = CameraDevice.TEMPLATE_PREVIEW;
                break;
            default:
                captureTemplate = -1;
                break;
        }

        final Object defaultOption = SessionOptions.DEFAULT;
        final ConfigDefaults implementationOptions = ConfigDefaults.from(mutableOptions);
        final StringIntMapWrapper emptyTags = StringIntMapWrapper.EMPTY;
        final ArrayMap<String, Integer> tagsCopy = new ArrayMap<>();

        // Copies each tag from the holder into a new ArrayMap, so the SessionOptions gets a map of
        // its own rather than the holder's.
        for (final String tagKey : stringIntMapHolder.map.keySet()) {
            tagsCopy.put(tagKey, stringIntMapHolder.get(tagKey));
        }

        options.insertOption(CaptureOptionKeys.SESSION_CONFIG, MutableOptions.REQUIRED, new SessionOptions(
                new ArrayList<>(emptySet),
                implementationOptions,
                captureTemplate,
                emptyCallback,
                false,
                new StringIntMapWrapper(tagsCopy)));

        /* Choose Capture Request */

        options.insertOption(CaptureOptionKeys.CAPTURE_REQUEST, MutableOptions.REQUIRED,
                (captureType == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) ? Camera2ZslExtender.DEFAULT : CaptureRequestBuilder.INSTANCE);

        /* Align Display Surface Dimensions */

        if (captureType == UseCaseConfigFactory.CaptureType.PREVIEW) {

            final Point displaySizePixels = new Point();
            final int displayWidth;
            final int displayHeight;
            final Size displaySize;
            final int displayXWidth;
            final int displayYWidth;
            final int displayResolution;
            final int previewResolution;

            this.windowManager.getDefaultDisplay().getRealSize(displaySizePixels);

            // Puts the long side first whatever the orientation: a portrait 1080 × 2340 screen
            // becomes Size(2340, 1080), and a landscape one keeps its order.
            if (displaySizePixels.x > displaySizePixels.y) {
                displayWidth = displaySizePixels.x;
                displayHeight = displaySizePixels.y;
                displaySize = new Size(displayWidth, displayHeight);
            } else {
                displayHeight = displaySizePixels.y;
                displayWidth = displaySizePixels.x;
                displaySize = new Size(displayHeight, displayWidth);
            }

            displayXWidth = displaySize.getWidth();
            displayYWidth = displaySize.getHeight();

            displayResolution = displayXWidth * displayYWidth;

            previewResolution = PREVIEW_RESOLUTION.getWidth() * PREVIEW_RESOLUTION.getHeight();

            // Larger displays are capped: 2340 × 1080 is 2,527,200 pixels, above 2,073,600, so
            // PREVIEW_RESOLUTION is used, while 1280 × 720 (921,600) keeps its own size. An equal
            // area keeps the display size.
            options.insertOption(ResolutionKeys.SURFACE_SIZE, MutableOptions.REQUIRED,
                    (displayResolution > previewResolution) ? PREVIEW_RESOLUTION : displaySize);
        }

        /* Get Device Rotation as Display Surface Rotation */

        final int rotation = this.windowManager.getDefaultDisplay().getRotation();

        // Rotation is set for every capture type, not only preview, and is read fresh on each
        // call.
        options.insertOption(ResolutionKeys.ROTATION, MutableOptions.REQUIRED, rotation);

        /* Apply Options to Configuration Defaults */

        return ConfigDefaults.from(options);
    }

}
