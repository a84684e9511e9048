/*
 * Image view whose measured height follows the drawable's aspect ratio at the width it is given.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class FitWidthImageView extends AppCompatImageView {

    public FitWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            // Height divided by width of the drawable, for example 0.5 for a 200×100 image.
            float aspectRatio = (float)drawable.getIntrinsicHeight() / (float)drawable.getIntrinsicWidth();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Rounds up so the image is never cut short. A width of 541 at ratio 0.5 gives 271.
            int height = (int)((float)Math.ceil((float)width * aspectRatio));
            this.setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
