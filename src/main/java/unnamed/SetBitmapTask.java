/*
 * A Runnable that replaces the renderer's image field when it runs; the renderer draws from that
 * field.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Gives the renderer its picture at its next frame. With copy the renderer draws from its own copy,
 * so the caller may change the bitmap afterwards; with recycle the given bitmap is recycled once
 * the renderer has its copy (it needs copy, as a recycled picture is not drawn).
 */
public final class SetBitmapTask implements Runnable {
    private final FilterRenderer renderer;
    private final Bitmap bitmap;
    private final boolean recycle;
    private final boolean copy;

    public SetBitmapTask(FilterRenderer renderer, Bitmap bitmap, boolean recycle, boolean copy) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.recycle = recycle;
        this.copy = copy;
    }

    @Override
    public void run() {
        // A null or already recycled bitmap clears the image, so the renderer draws no picture
        // rather than a recycled one.
        if (bitmap == null || bitmap.isRecycled()) {
            renderer.image = null;
            return;
        }
        renderer.image = copy ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : bitmap;
        // Without copy the renderer holds the caller's bitmap itself, so it is never recycled
        // here, even when recycle is set.
        if (recycle && copy) {
            bitmap.recycle();
        }
    }
}
