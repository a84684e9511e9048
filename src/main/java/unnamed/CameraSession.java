/*
 * Interface over a camera capture session: closing, device access, stopping repeating requests,
 * aborting captures, and single or burst capture with a camera2 callback. SessionStateCallback
 * gives every session event an empty default body, so a subclass overrides only the events it
 * needs. configureAsync and getStateCallback tie a session to its asynchronous setup and its event
 * receiver.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.List;

public interface CameraSession {
    void close();
    CameraDevice getDevice();
     void stopRepeating() throws CameraAccessException;
    void abortCaptures() throws CameraAccessException;
    ue2fue19ue26 getConfig();
    int captureSingle(CaptureRequest request, CameraCaptureSession.CaptureCallback listener) throws CameraAccessException;
    int captureBurst(List<CaptureRequest> requests, CameraCaptureSession.CaptureCallback listener) throws CameraAccessException;
    abstract class SessionStateCallback {
        public void onConfigured(CameraSession session) {}
        public void onSurfacePrepared(CameraSession session, Surface surface) {}
        public void onReady(CameraSession session) {}
        public void onActive(CameraSession session) {}
        public void onClosed(CameraSession session) {}
        public void onConfigureFailed(CameraSession session) {}
        public void onSessionEnded(CameraSession session) {}
    }
    ue1eue21ue1fue2c<Void> configureAsync(String result);

    SessionStateCallback getStateCallback();
}
