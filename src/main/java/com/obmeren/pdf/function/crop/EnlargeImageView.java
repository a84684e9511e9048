/*
 * Image view that draws its image inside a circle with a drop shadow and a white ring behind it.
 * Each onDraw saves the canvas, draws the shadowed circle and the white circle, clips to a circle
 * 2dp smaller, and lets the base class draw the image inside that clip. It then restores the
 * canvas so the clip does not leak into later drawing.
 */
package com.obmeren.pdf.function.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmeren.pdf.utils.UtilsKt;

public final class EnlargeImageView extends AppCompatImageView {

    /**
     * Black at the alpha given by the hex string; it is used for the shadow layer and also as the
     * fill of the shadow circle.
     */
    public static final int SHADOW_COLOR = Color.parseColor("#33000000");
    public final Paint shadowPaint;
    public final Paint borderPaint;

    //region Constructors
    public EnlargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnlargeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shadow has a 5dp blur and is shifted 2dp down, with no sideways shift.
        shadowPaint.setShadowLayer(UtilsKt.dpToPxFloat(5), 0f, UtilsKt.dpToPxFloat(2), SHADOW_COLOR);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    //endregion

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            canvas.save();
        }
        if ((getDrawable() != null) && (canvas != null)) {
            // Draw the circle on the canvas
            float centerX = (float) getWidth() / 2f;
            float centerY = (float) getHeight() / 2f;
            // The halving is integer division, done before the float multiply. For example, a 301
            // by 400 view gives 301 / 2 = 150, and 150 × 0.9 = 135.0.
            float radius = Math.min(getWidth(), getHeight()) / 2 * 0.9f;
            shadowPaint.setColor(SHADOW_COLOR);
            canvas.drawCircle(centerX, centerY, radius, shadowPaint);
            borderPaint.setColor(Color.WHITE);
            // The white circle has the same radius as the shadow circle and is drawn on top of it,
            // so only the shadow's blur shows past its edge.
            canvas.drawCircle(centerX, centerY, radius, borderPaint);
            Path path = new Path();
            // The clip is 2dp inside the white circle, so a 2dp white ring stays visible around
            // the image.
            path.addCircle(centerX, centerY, radius - UtilsKt.dpToPxFloat(2), Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.restore();
        }
    }
}
