/*
 * Keeps shared bookkeeping for camera capture sessions: three insertion-ordered sets of sessions
 * (open, closing, releasing), the surfaces listed for each session, a lock object, and a device
 * callback that passes disconnect and error events to the given executor.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import androidx.camera.core.impl.DeferrableSurface;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class CaptureSessionState {

    public final Object lock = new Object();

    /**
     * LinkedHashSet keeps sessions in the order they were added and ignores duplicates.
     */
    public final Set<CameraSession> openSessions = new LinkedHashSet<>();

    public final Set<CameraSession> closingSessions = new LinkedHashSet<>();

    public final Set<CameraSession> releasingSessions = new LinkedHashSet<>();

    public final Map<CameraSession, List<DeferrableSurface>> surfacesBySession = new HashMap<>();

    public final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override public void onOpened(final CameraDevice cameraDevice) {
        }

        @Override public void onDisconnected(final CameraDevice cameraDevice) {
            // Here this is the StateCallback itself, and the notifier runs on the executor rather
            // than on the camera callback thread. The executor field is read only when the
            // callback fires, so the constructor has always set it by then.
            executor.execute(new CallbackNotifier(this));
        }

        @Override public void onError(final CameraDevice cameraDevice, final int error) {
            executor.execute(new CallbackNotifier(this));
        }

    };

    public final Executor executor;

    public CaptureSessionState(final Executor executor) {
        this.executor = executor;
    }
}
