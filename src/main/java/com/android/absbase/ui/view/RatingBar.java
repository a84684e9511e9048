/*
 * Draws a horizontal row of maxRating stars, each full, half or blank, from three bitmaps decoded
 * once in the constructor. onMeasure stores the measured size and recomputes starSize through
 * setMaxRating. onDraw then centers the row within that width and picks each star's bitmap from
 * rating. Defaults are five of five stars with 4 px between them; setRating only stores the value
 * and queues a redraw.
 */
package com.android.absbase.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.absbase.base.R;

public final class RatingBar extends View {
    public Paint paint;
    public PaintFlagsDrawFilter drawFilter;
    public Bitmap fullStarBitmap;
    public Bitmap halfStarBitmap;
    public Bitmap blankStarBitmap;
    public int maxRating;
    public float rating;
    public int starSize;
    public Rect srcRect;
    public Rect destRect;
    public int viewWidth;
    public int viewHeight;
    public final int starSpacing;

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.starSpacing = 4;
        this.maxRating = 5;
        this.rating = (float)5;
        // Flag 1 is ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        Paint newPaint = this.paint;
        if (newPaint != null) {
            newPaint.setAntiAlias(true);
        }

        // Adds flags 3, anti-aliasing and bitmap filtering, to every draw on the canvas, so scaled
        // star bitmaps stay smooth.
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.fullStarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sc_star_full);
        this.halfStarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sc_star_half);
        this.blankStarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sc_star_blank);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
        this.setMaxRating(this.maxRating);
    }

    public final void setMaxRating(int maxRating) {
        this.maxRating = maxRating;
        // Each star is as wide as fits after the gaps but no taller than the view. Example: 200 x
        // 30 with 5 stars gives (200 - 16) / 5 = 36, capped to 30. Before the first measure the
        // stored size is 0, and a maxRating of 0 divides by zero.
        this.starSize = Math.min((this.viewWidth - (maxRating - 1) * this.starSpacing) / maxRating, this.viewHeight);
    }

    public final void setRating(float rating) {
        this.rating = rating;
        // postInvalidate can be called off the UI thread; the redraw still happens on it.
        this.postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null source rect draws each whole bitmap, scaled into the star rect.
        this.srcRect = null;
        this.destRect = new Rect(0, 0, this.starSize, this.starSize);
        canvas.setDrawFilter(this.drawFilter);
        Rect starRect = this.destRect;

        // center the row of stars horizontally
        starRect.left = (this.viewWidth - this.starSize * this.maxRating - (this.maxRating - 1) * this.starSpacing) / 2;
        // Example: width 200 with 30 px stars gives (200 - 150 - 16) / 2 = 17, so the first star
        // spans 17 to 47 and the next starts at 51.
        starRect.right = starRect.left + this.starSize;
        int index = 0;

        for(int count = this.maxRating; index < count; ++index) {
            if (index > 0) {
                starRect.left = starRect.right + this.starSpacing;
                starRect.right = starRect.left + this.starSize;
            }

            // Star i is half when i + 0.5 <= rating < i + 1, full when rating >= i + 1, and blank
            // otherwise. Example with rating 3.7: stars 0 to 2 are full, 3 is half and 4 is blank;
            // at 3.4, star 3 is blank.
            if ((float)(index + 0.5F) <= this.rating) {
                if (index + 1 > this.rating) {
                    canvas.drawBitmap(this.halfStarBitmap, this.srcRect, starRect, this.paint);
                } else {
                    canvas.drawBitmap(this.fullStarBitmap, this.srcRect, starRect, this.paint);
                }
            } else {
                canvas.drawBitmap(this.blankStarBitmap, this.srcRect, starRect, this.paint);
            }
        }

    }
}
