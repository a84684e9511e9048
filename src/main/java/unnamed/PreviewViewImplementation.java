package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Size;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.SurfaceRequest;

/**
 * Base class for the views that show the camera preview inside a parent {@link FrameLayout}
 * and apply the preview transform described by a {@link TransformInfo} to them.
 */
public abstract class PreviewViewImplementation {

    // The root layout is passed in from outside.
    public FrameLayout mParent;
    public Size mResolution;
    public final TransformInfo mTransformInfo;

    public PreviewViewImplementation(FrameLayout parent,
            TransformInfo transformInfo) {
        mParent = parent;
        mTransformInfo = transformInfo;
    }

    /**
     * Provides the surface for camera preview output.
     */
    public abstract void provideSurface(
            SurfaceRequest surfaceRequest,
            OnSurfaceListener onSurfaceListener);

    /**
     * Returns a future for the camera preview.
     */
    public abstract ListenableFuture<Void> createPreviewFuture();

    /**
     * Gets a {@link Bitmap} for the currently displayed preview.
     */
    public abstract Bitmap getPreviewBitmap();

    public abstract View getPreviewView();

    public abstract void reset();

    public abstract void release();

    /**
     * Listener passed along with a surface request.
     */
    public interface OnSurfaceListener {

    }

    public void applyTransform() {
        // Skip transform if the view is not ready yet.
        View view = getPreviewView();
        if (view == null) {
            return;
        }

        TransformInfo transformInfo = mTransformInfo;
        // Uses the parent's current laid-out size, which can be 0 by 0 before the first layout.
        Size bufferSize = new Size(mParent.getWidth(), mParent.getHeight());
        int layoutDirection = mParent.getLayoutDirection();

        // With the transform disabled, the view keeps its previous pivot, scale and translation.
        if (transformInfo.isTransformEnabled()) {
            // TextureView takes the transform matrix directly.
            if (view instanceof TextureView) {
                ((TextureView) view).setTransform(transformInfo.getTransformMatrix());
            } else {
                // Only a TextureView takes a matrix. For other views, a display rotation that
                // differs from targetRotation is only logged. The scale and translation below
                // still run.
                Display display = view.getDisplay();
                if (display != null && display.getRotation() != transformInfo.targetRotation) {
                    Logger.warn("PreviewTransform",
                            "Non-display rotation not supported with SurfaceView / "
                                    + "PERFORMANCE mode.",
                            null);
                }
            }
            RectF previewRect = transformInfo.getPreviewRect(bufferSize, layoutDirection);
            // Pivot at the top-left corner, so scaling grows from the view origin and the
            // translation below lines up that origin with previewRect.
            view.setPivotX(0);
            view.setPivotY(0);
            // Float division maps the resolution onto the preview rect: a 640-wide resolution
            // shown in a 1280-wide rect gives scaleX 2.
            view.setScaleX(previewRect.width() / transformInfo.resolution.getWidth());
            view.setScaleY(previewRect.height() / transformInfo.resolution.getHeight());
            // Translation is relative to the laid-out position, so subtracting getLeft and getTop
            // puts the view's corner at previewRect's corner.
            view.setTranslationX(previewRect.left - view.getLeft());
            view.setTranslationY(previewRect.top - view.getTop());
        }
    }
}
