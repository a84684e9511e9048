/*
 * Draws a RippleImageView clipped to a circle whose radius is half the smaller side of the view.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.absbase.ui.widget.RippleImageView;

import kotlin.jvm.internal.Intrinsics;

public final class CircularRippleImageView extends RippleImageView {

    public CircularRippleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Clips the content to the largest circle centered in the view.
    @Override
    public void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        // For a 120 by 80 view the circle is centered at (60, 40) with radius 40, so the ends of
        // the wider side are cut off.
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        path.addCircle(width, height, width < height ? width : height, Path.Direction.CW);
        if (canvas != null) {
            canvas.clipPath(path);
        }
        // The clip is set before super, so what the parent class draws here falls inside the
        // circle.
        super.dispatchDraw(canvas);
    }
}
