/*
 * Releases a Camera2CameraImpl and hands its release future to a completer. It first makes sure
 * the camera's ฐ field holds a future: one built from a ReleaseFutureResolver, or an
 * already-completed null future when the state ป is RELEASED. It then branches on the ordinal of
 * ป. Whichever branch runs, the future read before the branch is propagated to the completer at
 * the end.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.camera.camera2.internal.Camera2CameraImpl;

public final class CameraReleaseTask implements Runnable {
    public final Camera2CameraImpl camera;
    public final CallbackCompleter completer;

    public CameraReleaseTask(Camera2CameraImpl camera2CameraImpl, CallbackCompleter callbackCompleter) {
        this.camera = camera2CameraImpl;
        this.completer = callbackCompleter;
    }

    @Override
    public final void run() {
        Camera2CameraImpl camera2CameraImpl = this.camera;
        CallbackCompleter callbackCompleter = this.completer;
        if (camera2CameraImpl.ฐ == null) {
            if (camera2CameraImpl.ป != Camera2CameraImpl.InternalState.RELEASED) {
                camera2CameraImpl.ฐ = AppCompatDelegateImpl.ConfigurationImplApi17.อด(new ReleaseFutureResolver(camera2CameraImpl));
            } else {
                camera2CameraImpl.ฐ = FutureUtils.immediateFuture(null);
            }
        }
        // Read before the state switch, so the completer gets this future whichever branch runs.
        PendingFuture pendingFuture = camera2CameraImpl.ฐ;
        int ordinal = camera2CameraImpl.ป.ordinal();
        boolean z = true;
        // For ordinals 0 and 1, z turns false when ฬ is non-null, and that flag goes to บภ before
        // the state moves to RELEASING.
        if (ordinal == 0 || ordinal == 1) {
            if (camera2CameraImpl.ฬ != null) {
                z = false;
            }
            AppCompatDelegateImpl.ConfigurationImplApi17.บภ(z, null);
            camera2CameraImpl.อภ(Camera2CameraImpl.InternalState.RELEASING);
            AppCompatDelegateImpl.ConfigurationImplApi17.บภ(camera2CameraImpl.ย(), null);
            camera2CameraImpl.ฝ();
        } else if (ordinal == 2 || ordinal == 4 || ordinal == 5 || ordinal == 6) {
            // ว() is read before the state changes. The follow-up calls to ย and ฝ run only when
            // it returned true.
            boolean z2 = camera2CameraImpl.อ.ว();
            camera2CameraImpl.อภ(Camera2CameraImpl.InternalState.RELEASING);
            if (!z2) {
                z = false;
            }
            if (z) {
                AppCompatDelegateImpl.ConfigurationImplApi17.บภ(camera2CameraImpl.ย(), null);
                camera2CameraImpl.ฝ();
            }
        } else if (ordinal == 3) {
            camera2CameraImpl.อภ(Camera2CameraImpl.InternalState.RELEASING);
            camera2CameraImpl.ฒ(false);
        } else {
            // Any other ordinal leaves the state unchanged and only passes ษ a message naming the
            // current state.
            camera2CameraImpl.ษ(StringUtils3.newBuilder("release() ignored due to being in state: ").append(camera2CameraImpl.ป).toString(), null);
        }
        FutureUtils.propagate(pendingFuture, callbackCompleter);
    }
}
