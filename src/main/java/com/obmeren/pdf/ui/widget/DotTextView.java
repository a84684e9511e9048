/*
 * Text view that draws a filled circle, the dot, near its top-right corner after the text. Its
 * colour, radius and visibility can be changed at run time.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.ScreenUtils;

public final class DotTextView extends AppCompatTextView {
    public final Paint dotPaint;
    public int dotColor;
    /**
     * Radius of the dot in pixels, starting from 3 dp converted by ScreenUtils.
     */
    public float dotSize;
    public boolean showDot;

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dotSize = ScreenUtils.dpToFloatPx(3.0F);
        this.dotColor = Color.parseColor("#E94040");
        this.showDot = true;
        this.dotPaint = new Paint(1);
        // The colour is copied into the paint here, and again whenever setDotColor is
        // called.
        this.dotPaint.setColor(this.dotColor);
    }

    public final int getDotColor() {
        return this.dotColor;
    }

    public final float getDotSize() {
        return this.dotSize;
    }

    public final boolean getShowDot() {
        return this.showDot;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
            if (this.showDot) {
                // The centre sits one radius in from about 29/30 of the width and one radius below
                // one sixth of the height. For a 120×120 view with radius 6, the centre is at
                // (110, 26).
                canvas.drawCircle((float)this.getWidth() * 0.96666664F - this.dotSize, (float)this.getHeight() * 0.16666667F + this.dotSize, this.dotSize, this.dotPaint);
            }

        }
    }

    public final void setDotColor(int value) {
        this.dotColor = value;
        this.dotPaint.setColor(value);
        // Redraws at once so the new colour shows without waiting for other changes.
        this.invalidate();
    }

    public final void setDotSize(float value) {
        // Not redrawn here, so the new radius appears on the next draw.
        this.dotSize = value;
    }

    public final void setShowDot(boolean value) {
        this.showDot = value;
        this.invalidate();
    }
}
