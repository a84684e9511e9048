/*
 * Exposes a camera's info together with its CameraX control object.
 */
package unnamed;

import androidx.camera.core.CameraControl;

public interface CameraHolder {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
