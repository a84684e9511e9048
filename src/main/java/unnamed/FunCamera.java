/*
 * Holds the state of a CameraX camera screen: pause and recording flags, the PreviewView, an
 * executor, image capture, an orientation listener and related objects. Its only behavior is
 * getViewFinder, which hands out the preview view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.OrientationEventListener;

import androidx.camera.core.ImageCapture;
import androidx.camera.view.PreviewView;

import java.util.concurrent.Executor;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("UnsafeExperimentalUsageError")
public final class FunCamera {
    public boolean isPaused;
    public boolean isRecording;
    public r1<f0> stateLiveData;
    public ue11ue17ue27 cameraControl;
    public ue21ue22ue26 imageSaver;
    public PreviewView viewFinder;
    public Executor executor;
    public ue23ue1aue1f videoRecorder;
    public ue21ue1eue2d captureState;
    public ue2aue12ue17 previewUseCase;
    public ue1fue24ue2c flashModeState;
    public OrientationEventListener orientationListener;
    public boolean isBound;
    public ImageCapture imageCapture;
    public long lastTimestamp;

    static {
        Intrinsics.ด(FunCamera.class.getSimpleName(), "FunCamera::class.java.simpleName");
    }

    /**
     * Ends in an exception instead of returning null when viewFinder has not been assigned, so the
     * view must be set before this is called.
     */
    public static final PreviewView getViewFinder(FunCamera camera) {
        PreviewView view = camera.viewFinder;
        if (view == null) {
            Intrinsics.ฒ("viewFinder");
            throw null;
        }
        return view;
    }
}
