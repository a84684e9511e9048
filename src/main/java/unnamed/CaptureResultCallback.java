/*
 * Task that, when run with a completer, bundles its stored checker, result checker, start time,
 * timeout and extra object together with that completer into a CaptureRequest2. It then registers
 * the request on the checker's result listener list.
 */
package unnamed;

import androidx.camera.core.ImageCapture;

public final class CaptureResultCallback implements ThrowingTask {
    public final ImageCapture.CaptureCallbackChecker imageCapture;
    public final ImageCapture.CaptureCallbackChecker.CaptureResultChecker callback;
    public final long startTime;
    public final long timeout;
    public final Object lock;

    @Override
    public final Object run(CallbackCompleter completer) {
        ImageCapture.CaptureCallbackChecker checker = this.imageCapture;
        ImageCapture.CaptureCallbackChecker.CaptureResultChecker resultChecker = this.callback;
        long start = this.startTime;
        long timeoutValue = this.timeout;
        Object defaultValue = this.lock;
        CaptureRequest2 request = new CaptureRequest2(checker, resultChecker, completer, start, timeoutValue, defaultValue);
        String tag = "checkCaptureResult";
        // The add happens while holding the listener list's own monitor, so it cannot interleave
        // with other code that locks that list. The tag string becomes the task's return value.
        synchronized (checker.mCaptureResultListeners) {
            checker.mCaptureResultListeners.add(request);
            return tag;
        }
    }

    public CaptureResultCallback(ImageCapture.CaptureCallbackChecker imageCapture, ImageCapture.CaptureCallbackChecker.CaptureResultChecker callback, long startTime, long timeout, Object lock) {
        this.imageCapture = imageCapture;
        this.callback = callback;
        this.startTime = startTime;
        this.timeout = timeout;
        this.lock = lock;
    }
}
