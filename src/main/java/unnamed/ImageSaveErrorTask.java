/*
 * Carries a failed save's saver, error kind, message and cause. When run, it passes them to the
 * callback of the saver's SaveCallbackAdapter as one ImageCaptureException.
 */
package unnamed;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageSaver;

public final class ImageSaveErrorTask implements Runnable {
    public final ImageSaver saver;
    public final ImageSaver.SaveError error;
    public final String message;
    public final Throwable cause;

    @Override
    public final void run() {
        ImageSaver imageSaver = this.saver;
        ImageSaver.SaveError saveError = this.error;
        String str = this.message;
        Throwable th = this.cause;
        // The cast requires the saver to hold a SaveCallbackAdapter here; any other type throws
        // ClassCastException.
        SaveCallbackAdapter adapter = (SaveCallbackAdapter) imageSaver.ท;
        // the first SaveError value maps to error code 1, every other one to 0
        adapter.callback.onError(new ImageCaptureException(saveError.ordinal() != 0 ? 0 : 1, str, th));
    }

    public ImageSaveErrorTask(ImageSaver imageSaver, ImageSaver.SaveError saveError, String str, Throwable th) {
        this.saver = imageSaver;
        this.error = saveError;
        this.message = str;
        this.cause = th;
    }
}
