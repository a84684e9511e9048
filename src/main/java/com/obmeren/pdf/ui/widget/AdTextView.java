/*
 * Draws a text view with a bitmap badge over its upper-right area: the bitmap is decoded once at
 * construction, onDraw paints it after the text, and setShow toggles it and requests a redraw.
 */
package com.obmeren.pdf.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pdf.document.scanner.R;

public final class AdTextView extends AppCompatTextView {
    public final Bitmap adBitmap;
    public final Paint paint;
    public boolean show = true; // 默认显示

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_system_ad_2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final boolean getShow() {
        return this.show;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
            if (this.show) {
                // The position scales with the view size. For a 300×60 view, left is 260 and top
                // is -14, so the bitmap starts above the view's top edge.
                float left = this.getWidth() * 0.8666667F;
                float top = this.getHeight() * -0.06666667F - 10.0F;
                canvas.drawBitmap(this.adBitmap, left, top, this.paint);
            }
        }
    }

    public final void setShow(boolean value) {
        this.show = value;
        // Invalidating makes the toggle visible without waiting for some other redraw.
        this.invalidate();
    }
}
