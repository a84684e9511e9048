/*
 * When run with a completer, it registers an ImageCaptureCallback that links the capture to that
 * completer. It then adds the callback's result to the shared list and returns a label naming the
 * capture stage id.
 */
package unnamed;

import androidx.camera.core.ImageCapture;

import java.util.List;
import java.util.Objects;

public final class TakePictureAction implements ThrowingTask {
    public final ImageCapture imageCapture;
    public final CameraPipeline.Callback callback;
    public final List list;
    public final CaptureStage captureStage;

    public TakePictureAction(ImageCapture imageCapture, CameraPipeline.Callback callback, List list2, CaptureStage captureStage) {
        this.imageCapture = imageCapture;
        this.callback = callback;
        this.list = list2;
        this.captureStage = captureStage;
    }

    @Override
    public final Object run(CallbackCompleter completer) {
        ImageCapture capture = this.imageCapture;
        CameraPipeline.Callback pipelineCallback = this.callback;
        List list2 = this.list;
        CaptureStage stage = this.captureStage;
        // A null capture fails here, before any callback is registered or anything is added to the
        // list.
        Objects.requireNonNull(capture);
        pipelineCallback.register(new ImageCaptureCallback(capture, completer));
        list2.add(pipelineCallback.createResult());
        // Example: a stage whose id is 2 gives "issueTakePicture[stage=2]".
        return "issueTakePicture[stage=" + stage.getId() + "]";
    }
}
