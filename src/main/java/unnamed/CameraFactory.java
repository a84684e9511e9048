/*
 * Shared factory instance that builds a CameraProfileRegistry from the context, camera manager
 * object and camera id set, and rethrows its CameraUnavailableException wrapped in
 * InitializationException, the only checked type createCamera declares.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;

import java.util.Set;

public final class CameraFactory implements CameraFactoryProvider.Factory {

    public static final CameraFactory instance = new CameraFactory();

    @Override
    public final CameraFactoryProvider createCamera(Context context, Object cameraManagerCompat, Set availableCameraIds) throws InitializationException {
        try {
            return new CameraProfileRegistry(context, cameraManagerCompat, availableCameraIds);
        } catch (CameraUnavailableException e) {
            throw new InitializationException(e);
        }
    }
}
