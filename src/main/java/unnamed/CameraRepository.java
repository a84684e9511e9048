/*
 * Holds the cameras the app knows about, keyed by camera id in insertion order. addCameras asks a
 * CameraXFactory for its available ids and stores one CameraInternal per id, and getCameras
 * returns a snapshot copy. Both run under mLock, so a reader never sees the map part way through
 * an update.
 */
package unnamed;

import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraInternal;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class CameraRepository {

    public final Object mLock = new Object();

    public final Map<String, CameraInternal> mCameras = new LinkedHashMap<>();

    public final Set<CameraInternal> mActiveAndReleasingCameras = new HashSet<>();

    public ListenableFuture<Void> mDeinitFuture;

    public CallbackCompleter<Void> mDeinitCompleter;

    /**
     * Returns the added cameras.
     */
    public LinkedHashSet<CameraInternal> getCameras() {
        // Copies the values into a new set, so callers can iterate without holding the lock and
        // cannot change mCameras.
        synchronized (mLock) {
            return new LinkedHashSet<>(mCameras.values());
        }
    }

    /**
     * A repeated id overwrites the earlier entry. A CameraUnavailableException from the factory is
     * rethrown as InitializationException, and cameras added before the failure stay in the map.
     */
    public void addCameras(CameraXFactory cameraXFactory)
            throws InitializationException {

        synchronized (mLock) {
            try {
                for (String cameraId : cameraXFactory.getAvailableCameraIds()) {
                    Logger.d("CameraRepository", "Added camera: " + cameraId, null);
                    mCameras.put(cameraId, cameraXFactory.getCamera(cameraId));
                }
            } catch (CameraUnavailableException e) {
                throw new InitializationException(e);
            }
        }
    }

}
