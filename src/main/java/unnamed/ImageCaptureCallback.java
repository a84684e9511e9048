/*
 * Reports each capture outcome to a CallbackCompleter. A failure sets a CaptureFailedException
 * whose message includes the failure's reason, a cancellation sets a CameraClosedException, and
 * success sets a null value.
 */
package unnamed;

import androidx.camera.core.CameraClosedException;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.CameraCaptureFailure;

// Completes the capture request with the outcome reported by the camera.
public class ImageCaptureCallback extends CaptureCallback {

    public final CallbackCompleter callback;

    public ImageCaptureCallback(ImageCapture imageCapture, CallbackCompleter callback) {
        this.callback = callback;
    }

    @Override
    public void onCaptureFailed(CameraCaptureFailure failure) {
        String msg = "Capture request failed with reason " + failure.ว;

        this.callback.setException(new ImageCapture.CaptureFailedException(msg));
    }

    @Override
    public void onCaptureCancelled() {
        CameraClosedException cause = new CameraClosedException("Capture request is cancelled because camera is closed");

        this.callback.setException(cause);
    }

    @Override
    public void onCaptureSuccess(CaptureResult2 result) {
        // Success carries no result object, so the waiting side receives only the completion
        // signal.
        this.callback.set(null);
    }
}
