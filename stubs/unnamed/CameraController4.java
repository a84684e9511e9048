// Stands in for the phone's camera and CameraX's camera controller above it (the controller the
// capture screen's code calls CameraController4): this host has no camera. The stand-in camera
// looks at one image file, named by the start command (-Dcamera.standin.image=<file>) or by a test
// (CameraController4.imageFile). Its preview frames are that image, shown in the viewfinder and
// handed to the frame analyzer the capture screen installs; a shot writes the image out as a JPEG.
// Everything above it (corner overlay, auto-shot, auto-crop, modes, saving) is the app's own code.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.widget.ImageView;

import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringResult;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CameraController4 {
    /** The image the camera sees; null or a missing file is a camera that gives no picture. */
    public static volatile String imageFile = System.getProperty("camera.standin.image");

    /** Time between two preview frames. */
    public static final long FRAME_INTERVAL_MS = 200L;

    public final ImageView viewFinder;
    /** Runs the frame listener and the focus callbacks: the main thread. */
    public final Executor executor;
    /** Run once the camera is bound (the capture screen puts its exposure, focus and analyzer set-up here). */
    public Function0<Unit> stateLiveData;
    public OrientationEventListener orientationListener;
    /** The bound camera; null until bound. */
    public BoundCamera imageSaver;
    /** The frame-analysis use case. */
    public final Analysis cameraControl = new Analysis();
    /** The preview use case; null when not bound. */
    public Preview previewUseCase;
    /** Zoom control of the bound camera. */
    public CameraHolder cameraHolder;
    /** Focus-metering modes a tap asks for: bound (AF), paused (AE), AWB. */
    public boolean isBound;
    public boolean isPaused;
    public boolean meteringAwbEnabled = true;
    /** Auto-cancel time of a tap-to-focus, in seconds. */
    public long lastTimestamp = 3L;
    public boolean torchOn;
    public float zoomRatio = 1f;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public CameraController4(ImageView viewFinder) {
        this.viewFinder = viewFinder;
        this.executor = handler::post;
    }

    /** Binds the camera to the owner's lifecycle: the preview starts, then stateLiveData runs. */
    public void bind(LifecycleOwner owner) {
        if (previewUseCase != null) {
            return;
        }
        Bitmap frame = decodeFrame();
        previewUseCase = new Preview(frame);
        imageSaver = new BoundCamera(viewFinder.getContext());
        cameraHolder = new ZoomHolder();
        isBound = true;
        if (frame != null) {
            viewFinder.setImageBitmap(frame);
        }
        Function0<Unit> ready = stateLiveData;
        if (ready != null) {
            ready.invoke();
        }
        previewUseCase.start(owner);
    }

    public boolean isActive() {
        return previewUseCase != null;
    }

    /** Takes a picture into [out]; the result reaches [callback] on [executor]. */
    public void takePicture(File out, OnImageSavedCallback callback) {
        String path = imageFile;
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (previewUseCase == null || picture == null) {
            String why = previewUseCase == null ? "camera is not bound" : "camera gives no picture";
            executor.execute(() -> callback.onError(new IOException(why)));
            return;
        }
        try {
            File dir = out.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // The saved JPEG is only the watched image file, recompressed at quality 95 and
                // carrying no EXIF orientation or capture data, whereas CameraX writes the
                // sensor's capture.
                picture.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            }
            executor.execute(() -> callback.onImageSaved(out));
        } catch (IOException e) {
            executor.execute(() -> callback.onError(e));
        }
    }

    public void enableTorch(boolean on) {
        // This only records the flag and switches on no light, whereas CameraX's enableTorch turns
        // on the camera's flash unit.
        torchOn = on;
    }

    private Bitmap decodeFrame() {
        String path = imageFile;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 480) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface OnImageSavedCallback {
        void onImageSaved(File file);

        void onError(Exception error);
    }

    /** The preview use case: delivers a frame every FRAME_INTERVAL_MS while its owner is resumed. */
    public final class Preview implements Runnable {
        private final Bitmap frame;
        private LifecycleOwner owner;
        private boolean released;

        Preview(Bitmap frame) {
            this.frame = frame;
        }

        void start(LifecycleOwner owner) {
            this.owner = owner;
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }

        @Override
        public void run() {
            if (released) {
                return;
            }
            // Frames flow only while the owner is RESUMED, whereas a CameraX camera bound to a
            // lifecycle already runs from STARTED.
            if (frame != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                cameraControl.deliver(frame);
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }

        /** Unbinds: no more frames, the camera is closed. */
        public void release() {
            released = true;
            handler.removeCallbacks(this);
            if (previewUseCase == this) {
                previewUseCase = null;
                imageSaver = null;
                isBound = false;
            }
        }
    }

    /** Receives the analysis frames. */
    public interface FrameListener {
        void onImageAvailable(ImageProxy image);
    }

    /** Where an analyzer is plugged in: a listener and the executor it runs on. */
    public static final class AnalyzerHolder {
        public final Object lock = new Object();
        public FrameListener listener;
        public Executor executor;
        public boolean open;

        public void open() {
            open = true;
        }
    }

    /** The frame-analysis use case; keeps only the latest frame: none is given while one is open. */
    public static final class Analysis {
        public final Object analyzerLock = new Object();
        public final AnalyzerHolder analyzerHolder = new AnalyzerHolder();
        public Object subscribedAnalyzer;
        public boolean active;
        private volatile boolean frameOpen;

        public void notifyActive() {
            active = true;
        }

        void deliver(Bitmap frame) {
            FrameListener listener;
            Executor executor;
            synchronized (analyzerHolder.lock) {
                listener = analyzerHolder.listener;
                executor = analyzerHolder.executor;
            }
            if (!active || listener == null || executor == null || frameOpen) {
                return;
            }
            frameOpen = true;
            Frame proxy = new Frame(frame, () -> frameOpen = false);
            executor.execute(() -> listener.onImageAvailable(proxy));
        }
    }

    /** One preview frame: the picture, its luminance plane, its rotation (0: the image is upright). */
    static final class Frame implements ImageProxy {
        private final Bitmap image;
        private final Runnable onClose;
        private final PlaneProxy[] planes;
        private boolean closed;

        Frame(Bitmap image, Runnable onClose) {
            this.image = image;
            this.onClose = onClose;
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] luma = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                luma[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
            ByteBuffer buffer = ByteBuffer.wrap(luma);
            // There is a single plane here, holding one luminance byte per pixel in rows with no
            // padding. A CameraX YUV_420_888 ImageProxy has three planes (Y, U, V), and its row
            // stride may be wider than the width.
            planes = new PlaneProxy[] { () -> buffer };
        }

        @Override
        public Bitmap getImage() {
            return closed ? null : image;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return planes;
        }

        @Override
        public ImageInfo getImageInfo() {
            // The rotation is always 0 here, whereas CameraX reports the rotation that makes the
            // sensor image upright for the display.
            return () -> 0;
        }

        @Override
        public void close() {
            if (!closed) {
                closed = true;
                onClose.run();
            }
        }
    }

    /** The bound camera: its info (camera2 characteristics, when the system lists a back camera) and its control. */
    public final class BoundCamera {
        public final CameraInfo cameraInfo;
        public final FocusControl cameraControl = new FocusControl();

        BoundCamera(Context context) {
            CameraCharacteristics characteristics = null;
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                if (manager != null) {
                    for (String id : manager.getCameraIdList()) {
                        CameraCharacteristics c = manager.getCameraCharacteristics(id);
                        Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                        if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                            characteristics = c;
                            break;
                        }
                    }
                }
            } catch (CameraAccessException | RuntimeException e) {
                characteristics = null;
            }
            ExposureCameraInfo exposure = characteristics == null ? null : new ExposureCameraInfo(characteristics);
            cameraInfo = () -> exposure;
        }
    }

    /** Exposure and focus of the bound camera. */
    public final class FocusControl {
        public int exposureCompensationIndex;
        public FocusMeteringAction focusAction;

        public void setExposureCompensationIndex(int index) {
            exposureCompensationIndex = index;
        }

        public void cancelFocusAndMetering() {
            focusAction = null;
        }

        /** The stand-in lens is always in focus: the request completes at once. */
        public ListenableFuture<Boolean> startFocusAndMetering(FocusMeteringAction action) {
            focusAction = action;
            ResolvableFuture<Boolean> result = ResolvableFuture.create();
            result.set(Boolean.TRUE);
            return result;
        }
    }

    /** CameraX's control of the bound camera, for zoom and torch. */
    final class ZoomHolder implements CameraHolder, CameraControl {
        @Override
        public CameraInfo getCameraInfo() {
            BoundCamera camera = imageSaver;
            return camera == null ? null : camera.cameraInfo;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            CameraController4.this.enableTorch(torch);
            return done(null);
        }

        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(androidx.camera.core.FocusMeteringAction action) {
            ResolvableFuture<FocusMeteringResult> result = ResolvableFuture.create();
            // Every request fails here, whereas CameraX's CameraControl runs the focus and
            // metering and resolves with a FocusMeteringResult.
            result.setException(new OperationCanceledException("focus goes through the capture screen's own control"));
            return result;
        }

        @Override
        public ListenableFuture<Void> cancelFocusAndMetering() {
            return done(null);
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            // The ratio is stored without a check, whereas CameraX fails the returned future with
            // IllegalArgumentException when the ratio is outside the camera's zoom range.
            zoomRatio = ratio;
            return done(null);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            // This maps 0..1 onto ratios 1..4 (0.5 gives 2.5) and checks no range. CameraX maps
            // the value through the camera's own minimum and maximum zoom and rejects values
            // outside 0..1.
            zoomRatio = 1f + linearZoom * 3f;
            return done(null);
        }

        @Override
        public ListenableFuture<Integer> setExposureCompensationIndex(int index) {
            BoundCamera camera = imageSaver;
            if (camera != null) {
                camera.cameraControl.setExposureCompensationIndex(index);
            }
            // This resolves with any index, whereas CameraX rejects an index outside the camera's
            // exposure compensation range.
            return done(index);
        }

        private <T> ListenableFuture<T> done(T value) {
            ResolvableFuture<T> result = ResolvableFuture.create();
            result.set(value);
            return result;
        }
    }
}
