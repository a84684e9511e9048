/*
 * Gives static access to a CameraInternal's camera info and camera control by calling through to
 * its two getters.
 */
package unnamed;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.CameraInternal;

public final class CameraInternalKt {
    public static CameraDescriptor getCameraInfo(CameraInternal cameraInternal) {
        return cameraInternal.ด();
    }

    public static CameraControl getCameraControl(CameraInternal cameraInternal) {
        return cameraInternal.บ();
    }
}
