/*
 * Registers a waiter for a camera session's capture results and records it in a shared pending
 * list.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.util.List;
import java.util.Objects;

public final class WaitForCaptureResultTask implements ThrowingTask {

    public final PreviewStateHolder dispatcher;

    public final CameraInfo cameraSession;

    public final List<CaptureResultWaiter> pendingResults;

    @Override
    public final Object run(CallbackCompleter completer) {
        Objects.requireNonNull(dispatcher);
        // Each run builds a new waiter bound to this call's completer, so repeated runs add
        // separate entries to pendingResults.
        CaptureResultWaiter lastResultJob = new CaptureResultWaiter(dispatcher, completer, cameraSession);
        // cameraSession must be a CaptureSessionController, because the waiter is then registered
        // as its capture listener.
        pendingResults.add(lastResultJob);

        ((CaptureSessionController) cameraSession).addCaptureListener(AppCompatDelegateImpl.ConfigurationImplApi17.ฤษ(), lastResultJob);
        // The returned string only labels the task.
        return "waitForCaptureResult";
    }
    
    public WaitForCaptureResultTask(final PreviewStateHolder dispatcher, final CameraInfo cameraSession, final List<CaptureResultWaiter> pendingResults) {
        super();
        this.dispatcher = dispatcher;
        this.cameraSession = cameraSession;
        this.pendingResults = pendingResults;
    }
}
