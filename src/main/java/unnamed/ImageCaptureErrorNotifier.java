/*
 * Carries an image-capture error code, message and cause so the error can be reported later from
 * whatever thread runs this Runnable.
 */
package unnamed;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

public final class ImageCaptureErrorNotifier implements Runnable {

    public final ImageCapture.ue16 request;
    public final int errorCode;
    public final String message;
    public final Throwable cause;

    @Override // java.lang.Runnable
    public final void run() {
        ImageCapture.ue16 request = this.request;
        int i = this.errorCode;
        String str = this.message;
        Throwable th = this.cause;
        // The request's ส holder is cast to CaptureCallbackHolder, so any other holder type throws
        // ClassCastException; its listener receives a new ImageCaptureException built from the
        // three stored values.
        ImageCapture.ue1b callbackHolder = request.ส;
        ImageCaptureException exception = new ImageCaptureException(i, str, th);
        ((CaptureCallbackHolder) callbackHolder).listener.onError(exception);
    }

    public ImageCaptureErrorNotifier(ImageCapture.ue16 request, int i, String str, Throwable th) {
        this.request = request;
        this.errorCode = i;
        this.message = str;
        this.cause = th;
    }
}
