/*
 * Applies a change to a CameraControl's active flag as a runnable task. Becoming active runs a
 * deferred session update, and becoming inactive discards the built capture options and fails any
 * pending completion.
 */
package unnamed;

public final class CameraControlUpdater implements Runnable {

    public final CameraControl cameraControl;
    public final boolean active;

    public CameraControlUpdater(CameraControl cameraControl, boolean active) {
        this.cameraControl = cameraControl;
        this.active = active;
    }

    @Override
    public final void run() {
        CameraControl control = this.cameraControl;
        boolean isActive = this.active;
        // Nothing happens when the flag already matches, so running the same value twice has no
        // further effect.
        if (control.activeState != isActive) {
            control.activeState = isActive;
            if (isActive) {
                if (control.pendingResume) {
                    control.controller.updateSession();
                    control.pendingResume = false;
                }
            } else {
                // The builder is swapped under control.lock so the swap is ordered with other
                // blocks synchronized on that lock.
                synchronized (control.lock) {
                    control.state = new CaptureOptions.Builder();
                }
                CallbackCompleter<Void> completer = control.completer;
                if (completer != null) {
                    Completers.failWith("The camera control has became inactive.", completer);
                    // Cleared after failing so that a later run cannot fail the same completer a
                    // second time.
                    control.completer = null;
                }
            }
        }
    }
}
