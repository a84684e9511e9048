/*
 * A Runnable that, when run, passes a stored SurfaceRequest result to its completer callback. The
 * callback must be a SurfaceResultHandler, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.camera.core.SurfaceRequest;

public final class SurfaceRequestTask implements Runnable {
    public final SurfaceRequest.ue1a callback;
    public final SurfaceRequest.ue16 result;

    public SurfaceRequestTask(SurfaceRequest.ue1a completerCallback, SurfaceRequest.ue16 result) {
        this.callback = completerCallback;
        this.result = result;
    }

    @Override
    public final void run() {
        SurfaceRequest.ue1a completerCallback = this.callback;
        SurfaceRequest.ue16 value = this.result;
        ((SurfaceResultHandler) completerCallback).complete(value);
    }
}
