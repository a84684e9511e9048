/*
 * Draws a bitmap stretched over its bounds, using a paint kept in a shareable constant state. The
 * constructor copies the given state and picks a target density from the Resources or from the
 * state. It then derives the intrinsic size by scaling the bitmap to that density and enlarging it
 * to cover the state's target width or height. Alpha, color filter, filtering and dither changes
 * go to the state's paint and invalidate the drawable, and mutate gives the drawable a fresh state
 * copy so those changes stay local.
 */
package com.android.absbase.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * A Drawable object that represents a bitmap.
 */
public class ImageDrawable extends Drawable {

    // These are scaled to match the target density.
    public int intrinsicWidth = -1;
    public int intrinsicHeight = -1;

    /**
     * The density the bitmap's size is scaled to, fixed in the constructor.
     */
    public int targetDensity;
    public Bitmap bitmap;

    public ImageConstantState drawState;

    public boolean mutated;

    /**
     * Create a drawable from the given state, scaling its bitmap to the target density.
     */
    public ImageDrawable(ImageConstantState state, Resources res) {
        this.drawState = new ImageConstantState(state);
        if (res != null) {
            // Display density wins when Resources are given. Otherwise the density stored in the
            // state is used, which defaults to the standard density.
            targetDensity = res.getDisplayMetrics().densityDpi;
        } else {
            targetDensity = state.density;
        }
        final Bitmap bitmap = state.bitmap;
        // this.bitmap is still null at this point, so a null bitmap in the state leaves the -1
        // defaults untouched.
        if (bitmap != this.bitmap) {
            this.bitmap = bitmap;
            if (bitmap == null) {
                intrinsicWidth = intrinsicHeight = -1;
            } else {
                final int density = this.targetDensity;
                // DENSITY_NONE keeps the raw pixel size. Any other value scales the size from the
                // bitmap's own density to the target density.
                final int widthInPixels = density == Bitmap.DENSITY_NONE ? bitmap.getWidth()
                    : bitmap.getScaledWidth(density);
                final int heightInPixels = density == Bitmap.DENSITY_NONE ? bitmap.getHeight()
                    : bitmap.getScaledHeight(density);
                final ImageConstantState imageState = this.drawState;
                final int imageWPixels = imageState.targetWidth;
                final int imageHPixels = imageState.targetHeight;
                float scale = 1f;
                // Example: a 100x50 bitmap with a target of 300x100 gives 300*50 > 100*100, so
                // scale = 300/100 = 3 and the intrinsic size becomes 300x150, which covers the
                // target. With only a target height of 100, the comparison fails and scale =
                // 100/50 = 2.
                if (imageWPixels > 0 || imageHPixels > 0) {
                    // use the larger of the width and height ratios
                    if (imageWPixels * heightInPixels > imageHPixels * widthInPixels) {
                        scale = (float) imageWPixels / (float) widthInPixels;
                    } else {
                        scale = (float) imageHPixels / (float) heightInPixels;
                    }
                }
                // The factor is clamped to at least 1, so the target only enlarges the bitmap and
                // never shrinks it below its density-scaled size.
                scale = scale < 1f ? 1f : scale;

                intrinsicWidth = (int) (widthInPixels * scale);
                intrinsicHeight = (int) (heightInPixels * scale);
            }
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rectangle draws the whole bitmap scaled into the bounds.
            canvas.drawBitmap(bitmap, null, getBounds(), drawState.paint);
        }
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | drawState.changingConfigurations;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getOpacity() {
        // The drawable counts as opaque only when a bitmap exists, the bitmap has no alpha channel
        // and the paint alpha is 255.
        if (bitmap == null || bitmap.hasAlpha() || drawState.paint.getAlpha() < 255) {
            return PixelFormat.TRANSLUCENT;
        } else {
            return PixelFormat.OPAQUE;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Skips the invalidate when the alpha is unchanged.
        if (alpha != drawState.paint.getAlpha()) {
            drawState.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawState.paint.setColorFilter(cf);
        invalidateSelf();
    }

    /**
     * Indicates whether to filter the bitmap when it is scaled while drawing.
     *
     * @param filter true if the bitmap should be filtered, false otherwise.
     */
    @Override
    public void setFilterBitmap(boolean filter) {
        drawState.paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    /**
     * Indicates whether to dither the bitmap's colors when drawing.
     *
     * @param dither true if the drawable's colors should be dithered, false
     * otherwise.
     */
    @Override
    public void setDither(boolean dither) {
        drawState.paint.setDither(dither);
        invalidateSelf();
    }

    public final ConstantState getConstantState() {
        // The stored mask is refreshed before the state is returned, so drawables created from it
        // report the same configuration dependencies.
        drawState.changingConfigurations = getChangingConfigurations();
        return drawState;
    }

    /**
     * Carries the bitmap, target size, density, mask and paint. Each drawable built from it copies
     * it again in its constructor.
     */
    public static final class ImageConstantState extends ConstantState {

        // Density used when no Resources are given to the drawable.
        public int density = DisplayMetrics.DENSITY_DEFAULT;

        public Bitmap bitmap;

        public int targetWidth;

        public int targetHeight;

        public int changingConfigurations;

        public Paint paint;

        public ImageConstantState(ImageConstantState state) {
            final Bitmap originalBitmap = state.bitmap;
            final int targetWidth = state.targetWidth;
            final int targetHeight = state.targetHeight;
            this.bitmap = originalBitmap;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            changingConfigurations = state.changingConfigurations;
            density = state.density;
            // Ends with a copy of the source paint, so alpha, filter, filtering and dither
            // settings carry over without two states holding the same Paint object.
            paint = new Paint(state.paint);
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations;
        }

        @Override
        public Drawable newDrawable() {
            return new ImageDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new ImageDrawable(this, res);
        }
    }

    @Override
    public Drawable mutate() {
        if (!mutated && super.mutate() == this) {
            // Runs at most once. The copied state gives this drawable its own paint, so later
            // changes do not affect drawables created from the previous state.
            drawState = new ImageConstantState(drawState);
            mutated = true;
        }
        return this;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Only forwards to the base. Drawing reads getBounds directly, so nothing here depends on
        // the new bounds.
        super.onBoundsChange(bounds);
    }

}
