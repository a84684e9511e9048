/*
 * Marker type that extends the CameraX Config interface without adding members.
 */
package unnamed;

import androidx.camera.core.impl.Config;

public interface AppCameraConfig extends Config {
}
