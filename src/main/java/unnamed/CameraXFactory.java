package unnamed;

import android.content.Context;

import androidx.camera.core.InitializationException;

public interface CameraXFactory {

    /**
     * Setup failure surfaces as InitializationException.
     */
    interface Provider {
        /**
         * Creates a new CameraX factory.
         */
        CameraXFactory create(Context context, CameraConfiguration cameraConfig, CameraChoice cameraSelector) throws InitializationException;
    }
}
