/*
 * Error listener that rebuilds an image capture's session after a session error, using the camera
 * id, capture settings and resolution it was created with. On error it clears the capture's
 * current surface and two related references, releases the surface if one existed, and rebuilds
 * only when a check on the capture accepts the camera id.
 */
package unnamed;

import android.util.Size;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;

public final class ImageCaptureSessionConfigurer implements SessionConfig.ErrorListener {
    public final ImageCapture capture;
    public final String cameraId;
    public final CaptureSettings captureConfig;
    public final Size resolution;

    @Override
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError sessionError) {
        ImageCapture capture = this.capture;
        String cameraId = this.cameraId;
        CaptureSettings captureConfig = this.captureConfig;
        Size resolution = this.resolution;
        // Tear down the current pipeline, then rebuild it if the camera is still the current one
        AppCompatDelegateImpl.ConfigurationImplApi17.ย();
        DeferrableSurface surface = capture.ยถ;
        // The fields are cleared before the old surface is released, so the capture never keeps a
        // reference to a surface that has been released.
        capture.ยถ = null;
        capture.ธฝ = null;
        capture.ฯฒ = null;
        if (surface != null) {
            surface.ว();
        }
        if (capture.ท(cameraId)) {
            capture.ม = (capture.บฑ = capture.รห(cameraId, captureConfig, resolution)).ส();
            capture.ฒ();
        }
    }

    public ImageCaptureSessionConfigurer(ImageCapture imageCapture, String cameraId, CaptureSettings captureConfig, Size size) {
        this.capture = imageCapture;
        this.cameraId = cameraId;
        this.captureConfig = captureConfig;
        this.resolution = size;
    }
}
