/*
 * Acts as a GLSurfaceView renderer but draws into a CPU bitmap held by the current
 * OffscreenContext. Other threads post state changes through runOnDraw. onDrawFrame drains that
 * queue on the drawing thread, clears the frame, places the picture with a matrix and passes the
 * pixel array to the filter to change in place. Placement is sized from the frame bitmap's own
 * width and height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * Draws the current picture through the current filter onto the offscreen surface that is current
 * on the drawing thread (GPUImage's renderer role). Changes of filter or picture are queued with
 * {@link #runOnDraw} and take effect at the next frame. A frame is cleared to black, the picture is
 * placed as the rotation, flips and scale type say, and the filter turns the pixels; the drawing
 * runs on the CPU.
 */
public final class FilterRenderer implements GLSurfaceView.Renderer {
    /**
     * Guarded by its own monitor: posting and polling both lock it, and tasks run outside the
     * lock, so a task that posts another one sees it run in the same frame.
     */
    private final Queue<Runnable> drawQueue = new ArrayDeque<>();
    public FilterSource filter;
    public Bitmap image;
    public Rotation rotation = Rotation.NORMAL;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;
    public int outputWidth;
    public int outputHeight;

    public FilterRenderer(FilterSource filter) {
        this.filter = filter;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (drawQueue) {
            drawQueue.add(runnable);
        }
    }

    /** Drops the picture at the next frame; frames after it are plain black. */
    public void deleteImage() {
        runOnDraw(() -> image = null);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (filter != null) {
            // Only init is called, and init skips a filter that is already valid, so a recreated
            // surface does not set it up twice.
            filter.init();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Pending tasks run before any drawing and in the order posted, so a filter or picture
        // changed through runOnDraw applies to this frame.
        while (true) {
            Runnable task;
            synchronized (drawQueue) {
                task = drawQueue.poll();
            }
            if (task == null) {
                break;
            }
            task.run();
        }
        OffscreenContext surface = OffscreenContext.current();
        // Without a current offscreen surface there is nothing to draw into; the queued tasks have
        // still run.
        if (surface == null) {
            return;
        }
        Bitmap frame = surface.frame;
        frame.eraseColor(Color.BLACK);
        Bitmap picture = image;
        // A recycled picture or a null filter leaves the frame black.
        if (picture == null || picture.isRecycled() || filter == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        new Canvas(frame).drawBitmap(picture, placement(picture, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        // One ARGB int per pixel is read out of the frame, changed by the filter and written back;
        // a 1000x1000 frame uses a 4 MB array each frame.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        filter.draw(pixels, width, height);
        frame.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Centres the picture on the frame, flipped and turned by the rotation's quarter turns, scaled
     * to cover the frame (CENTER_CROP) or to fit inside it (CENTER_INSIDE).
     */
    private Matrix placement(Bitmap picture, int width, int height) {
        int quarterTurns = rotation == null ? 0 : rotation.ordinal();
        boolean turned = quarterTurns % 2 == 1;
        // An odd number of quarter turns swaps the picture's sides on screen, so the scale is
        // computed against the turned size.
        float shownWidth = turned ? picture.getHeight() : picture.getWidth();
        float shownHeight = turned ? picture.getWidth() : picture.getHeight();
        float scaleX = width / shownWidth;
        float scaleY = height / shownHeight;
        // A 2000x1000 picture on a 1000x1000 frame gives scaleX 0.5 and scaleY 1: CENTER_CROP
        // takes 1 and cuts the sides, CENTER_INSIDE takes 0.5 and leaves bars. Every type other
        // than CENTER_INSIDE crops.
        float scale = scaleType == GPUImage.ScaleType.CENTER_INSIDE ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        Matrix matrix = new Matrix();
        // The steps compose in order: centre on the origin, flip, turn, scale, then move to the
        // frame centre, so the flips act on the picture's own axes.
        matrix.postTranslate(-picture.getWidth() / 2f, -picture.getHeight() / 2f);
        matrix.postScale(flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f);
        matrix.postRotate(90f * quarterTurns);
        matrix.postScale(scale, scale);
        matrix.postTranslate(width / 2f, height / 2f);
        return matrix;
    }
}
