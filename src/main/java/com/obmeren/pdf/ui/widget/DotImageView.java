/*
 * Image view that draws a filled circle, the dot, near its top-right corner on top of the image.
 * Its colour, radius and visibility can be changed at run time.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ScreenUtils;

public final class DotImageView extends AppCompatImageView {
    public final Paint dotPaint;
    public int dotColor;
    /**
     * Radius of the dot in pixels, starting from 3 dp converted by ScreenUtils.
     */
    public float dotSize;
    public boolean showDot;

    public DotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dotSize = ScreenUtils.dpToFloatPx(3.0F);
        this.dotColor = Color.parseColor("#E94040");
        this.showDot = true;
        // Flag 1 is anti-aliasing. The paint takes the colour here and again in setDotColor
        // whenever the field changes.
        this.dotPaint = new Paint(1);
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
                // Circle centre is placed so its right edge sits at about 29/30 of the width and
                // its top edge at one sixth of the height. For a 120×120 view with radius 6, the
                // centre is at (110, 26).
                canvas.drawCircle((float)this.getWidth() * 0.96666664F - this.dotSize, (float)this.getHeight() * 0.16666667F + this.dotSize, this.dotSize, this.dotPaint);
            }

        }
    }

    /**
     * Only updates the paint and does not call invalidate, so the new colour appears on the next
     * redraw.
     */
    public final void setDotColor(int value) {
        this.dotColor = value;
        this.dotPaint.setColor(value);
    }

    /**
     * Takes effect on the next redraw, as no invalidate is called here.
     */
    public final void setDotSize(float value) {
        this.dotSize = value;
    }

    public final void setShowDot(boolean value) {
        this.showDot = value;
        this.invalidate();
    }
}
