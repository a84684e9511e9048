/*
 * Implements the camera auto-focus callback with an empty handler, so focus results are ignored.
 */
package unnamed;

import android.hardware.Camera;

public final class CameraFocusCallback implements Camera.AutoFocusCallback {
    public interface FocusResultListener {
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
