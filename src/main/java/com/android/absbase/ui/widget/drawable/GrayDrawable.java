/*
 * Draws the wrapped child in grayscale. The child is rendered into an offscreen layer whose paint
 * carries a zero-saturation color matrix, and restoring the layer composites the result back
 * through that filter.
 */
package com.android.absbase.ui.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GrayDrawable extends DrawableContainer {

    /**
     * Each thread gets its own lazily created paint, so drawing on several threads never shares
     * one Paint instance.
     */
    public static final ThreadLocal<Paint> grayPaint = new ThreadLocal() {
        @Override
        public Object initialValue() {
            Paint gray = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            gray.setAntiAlias(true);
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);// 去色
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            gray.setColorFilter(filter);
            return gray;
        }
    };

    @Override
    public void draw(Canvas canvas) {
        // A null bounds rectangle makes the layer cover the whole clip.
        int count = canvas.saveLayer(null, grayPaint.get(), Canvas.ALL_SAVE_FLAG);
        state.drawable.draw(canvas);
        canvas.restoreToCount(count);
    }
}
