/*
 * Declares how the camera layer obtains camera objects: the factory looks up a camera by id and
 * lists the ids it can serve, and a nested provider builds a factory from a context, a
 * configuration and a camera choice.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraInternal;

import java.util.Set;

public interface CameraXFactory {

    CameraInternal getCamera(String cameraId) throws CameraUnavailableException;

    Set<String> getAvailableCameraIds();

    /**
     * Creating the factory is itself allowed to fail, and that failure is reported as an
     * InitializationException rather than at later lookups.
     */
    interface Provider {
        /**
         * Creates a new CameraX factory.
         */
        CameraXFactory create(Context context, CameraConfiguration cameraConfig, CameraChoice cameraSelector) throws InitializationException;
    }
}
