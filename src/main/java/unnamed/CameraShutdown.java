/*
 * Runs CameraX shutdown as a task. Under the store's lock it reuses or creates the deinit future
 * and starts releasing every camera. It then chains a CameraShutdownTask onto that future, run on
 * the executor in cameraX.ป.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.camera.core.CameraX;
import androidx.camera.core.impl.CameraInternal;

public final class CameraShutdown implements ThrowingTask {
    public final CameraX camera;
    public CameraShutdown(CameraX cameraX) {
        this.camera = cameraX;
    }

    @Override
    public Object run(CallbackCompleter completer) {
        CameraX cameraX = camera;
        FutureResult future;
        CameraStore store = cameraX.ถ;
        synchronized (store.lock) {
            // With no cameras registered, the existing future is reused, or an already-completed
            // one is used, so the follow-up task still runs.
            if (store.cameras.isEmpty()) {
                future = store.initFuture;
                if (future == null) {
                    future = FutureUtils.completed(null);
                }
            } else {
                future = store.initFuture;
                if (future == null) {
                    future = AppCompatDelegateImpl.ConfigurationImplApi17.อด(new DeinitResolver(store));
                    store.initFuture = future;
                }
                // Cameras are copied into activeCameras before release begins. The map is cleared
                // afterward, so a later call with no new cameras takes the empty branch.
                store.activeCameras.addAll(store.cameras.values());
                for (CameraInternal cameraInternal : store.cameras.values()) {
                    cameraInternal.release().addListener(new CameraReleaseListener(store, cameraInternal), AppCompatDelegateImpl.ConfigurationImplApi17.ฤษ());
                }
                store.cameras.clear();
            }
        }
        future.addListener(new CameraShutdownTask(cameraX, completer), cameraX.ป);
        return "CameraX shutdownInternal";
    }
}
