/*
 * Applies a zoom request to the camera, or cancels it when the camera is inactive. When active, it
 * posts the requested state, applies the ratio through the completer and refreshes the session.
 * Otherwise it resets the shared current state to ratio 1.0, posts that state and fails the
 * completer.
 */
package unnamed;

import androidx.camera.core.CameraControl;

public final class ActiveCheckTask implements Runnable {
    public final ZoomController camera;
    public final CallbackCompleter completer;
    public final ZoomStateSnapshot request;

    public ActiveCheckTask(ZoomController camera, CallbackCompleter completer, ZoomStateSnapshot request) {
        this.camera = camera;
        this.completer = completer;
        this.request = request;
    }

    @Override
    public final void run() {
        ZoomController zoom = camera;
        CallbackCompleter completer = this.completer;
        ZoomStateSnapshot request = this.request;
        if (zoom.active) {
            zoom.postState(request);
            zoom.zoomImpl.applyRatio(request.getRatio(), completer);
            zoom.cameraControl.updateSession();
            return;
        }
        // Inactive camera: reset the ratio, publish it and cancel the request
        ZoomStateSnapshot resetState;
        // Setting and snapshotting under one lock keeps the posted state from mixing with a
        // concurrent write to currentState.
        synchronized (zoom.currentState) {
            zoom.currentState.setRatio(1.0f);
            resetState = ZoomStates.snapshot(zoom.currentState);
        }
        zoom.postState(resetState);
        completer.setException(new CameraControl.OperationCanceledException("Camera is not active."));
    }
}
