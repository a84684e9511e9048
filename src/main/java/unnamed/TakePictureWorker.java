/*
 * Runs one still-image capture as a chain of futures and ties it to a CallbackCompleter. Optional
 * prechecks run first, then the capture step and the image step, which share a new state object.
 * The result is mapped and then saved through the given callback. A handler that holds the same
 * state and the completer receives the outcome, and cancelling the completer cancels the save
 * chain.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.camera.core.ImageCapture;
import androidx.concurrent.futures.AbstractResolvableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TakePictureWorker implements ThrowingTask {
    public final ImageCapture imageCapture;
    public final ImageCapture.ue16 callback;

    public TakePictureWorker(ImageCapture imageCapture, ImageCapture.ue16 captureCallback) {
        this.imageCapture = imageCapture;
        this.callback = captureCallback;
    }

    @Override
    public final Object run(CallbackCompleter callbackCompleter) {
        ImageCapture capture = this.imageCapture;
        ImageCapture.ue16 captureCallback = this.callback;
        capture.ธฝ.บ(new CompleterTask(callbackCompleter), AppCompatDelegateImpl.ConfigurationImplApi17.ฝร());
        ImageCapture.ue12 captureState = new ImageCapture.ue12();
        synchronized (capture.ย) {
            if (capture.ย.get() == null) {
                capture.ย.set(capture.ฯฒ());
            }
        }
        // When the condition skips the precheck, the chain starts from an already-completed null
        // future; otherwise it waits on the CapturePrecheck future. Every later stage runs on the
        // same executor service.
        ChainedFuture captureChain = ChainedFuture.from(!capture.ผ && capture.ฯฒ() != 0 ? FutureUtils.immediate(null)
                : capture.ฒ.ด(new CapturePrecheck(capture), 0L, null))
                .then(new CaptureStep(capture, captureState), capture.ภ)
                .then(new ImageCaptureFunction(capture, captureState), capture.ภ);
        ResultMapper mapper = ResultMapper.INSTANCE;
        ExecutorService executor = capture.ภ;
        ResultMapperFunction mapperFunction = new ResultMapperFunction(mapper);
        // The mapping future is registered as a listener on the capture chain, so it completes
        // only after the chain finishes.
        ChainingFuture mappedFuture = new ChainingFuture<>(mapperFunction, captureChain);
        captureChain.addListener(mappedFuture, executor);
        ChainedFuture saveChain = ChainedFuture.from(mappedFuture).then(new SaveStep(capture, captureCallback), capture.ภ);
        ImageCaptureResultHandler imageCaptureResultHandler = new ImageCaptureResultHandler(capture, captureState, callbackCompleter);
        ExecutorService resultExecutor = capture.ภ;
        // The result handler fires when saving finishes, whether it succeeded or failed, and gets
        // the same captureState the earlier steps filled in.
        saveChain.addListener(new FutureUtils.FutureListener<>(saveChain, imageCaptureResultHandler), resultExecutor);
        CancelFutureTask cancelFutureTask = new CancelFutureTask(saveChain);
        Executor cancelExecutor = AppCompatDelegateImpl.ConfigurationImplApi17.ฤษ();
        AbstractResolvableFuture future = callbackCompleter.cancellationFuture;
        // Cancellation is linked only when the completer exposes a cancellation future; without
        // one the save chain cannot be cancelled from the caller's side.
        if (future != null) {
            future.addListener(cancelFutureTask, cancelExecutor);
        }
        // The returned string serves only as a label for the completer-backed operation.
        return "takePictureInternal";
    }
}
