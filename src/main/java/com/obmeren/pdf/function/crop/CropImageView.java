/*
 * Image view whose measured height follows its drawable's aspect ratio, scaled to the width the
 * normal measure pass produced. When no drawable is set, or its bounds are 0 by 0, the size from
 * super is kept unchanged.
 */
package com.obmeren.pdf.function.crop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mopub.volley.toolbox.Threads;

public final class CropImageView extends AppCompatImageView {

    //region Constructors
    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //endregion

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // The drawable's bounds are used here, not its intrinsic size, so the result depends on
        // bounds already having been set.
        Rect bounds = drawable != null ? drawable.getBounds() : null;
        if ((bounds != null) && ((bounds.width() != 0) || (bounds.height() != 0))) {
            int width = getMeasuredWidth();
            // Height is the drawable's height-to-width ratio times the measured width. For
            // example, bounds of 400 by 300 and a width of 800 give 0.75 × 800 = 600.0, which
            // Threads.ธธฦ turns into the int height.
            int height = Threads.ธธฦ(bounds.height() / (float) bounds.width() * width);
            setMeasuredDimension(width, height);
        }
    }
}
