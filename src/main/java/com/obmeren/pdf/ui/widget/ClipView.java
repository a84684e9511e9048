/*
 * Draws a dimming overlay with a transparent rectangle cut out of it, plus a border and four
 * L-shaped corner marks, and lets the user drag or resize that rectangle by touch. The rectangle
 * lives in the left/top/right/bottom fields. On a down event, onTouchEvent sorts the touch into
 * corner, edge or inside flags. Each move event then applies the finger's change to the chosen
 * edges and clamps the result to the view. When a drag ends, the listener gets the bounds through
 * getClipRect. onDraw reads the colour and size fields on every frame, so setter changes show up
 * on the next redraw.
 */
package com.obmeren.pdf.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obmeren.pdf.R;

import unnamed.ActionFunction1;
import unnamed.CallbackResult;

public final class ClipView extends View {
    public int bgColor;
    public int borderColor;
    public float borderWidth;
    public float clickableRadius;
    public int cornerColor;
    public float cornerLength;
    public float cornerRadius;
    public float cornerWidth;
    /**
     * Screen density, used only to scale the dp defaults read in the constructor.
     */
    public final float density;
    public float lastTouchX;
    public float lastTouchY;
    public float offsetX;
    public float offsetY;
    public float rectMargin;
    /**
     * Called only when a touch sequence that included at least one move ends, never on every move.
     */
    public ActionFunction1<? super RectF, CallbackResult> onClipRectChangedListener;
    public final Paint borderPaint;
    /**
     * Drawing with DST_OUT erases the destination pixels under the shape, which punches the clear
     * window out of the dim colour.
     */
    public final Paint clearPaint;
    public final Paint cornerPaint;
    /**
     * Reused RectF that getClipRect overwrites and returns, so each call hands back this same
     * instance.
     */
    public final RectF clipRect;
    public ClipView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        density = getResources().getDisplayMetrics().density;

        Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.clearPaint = clearPaint;

        Paint borderPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint1.setStyle(Paint.Style.STROKE);
        this.borderPaint = borderPaint1;

        Paint cornerPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint1.setStyle(Paint.Style.STROKE);
        cornerPaint1.setStrokeCap(Paint.Cap.ROUND);
        this.cornerPaint = cornerPaint1;

        this.clipRect = new RectF();

        // Attributes are read by styleable index. The dp defaults are multiplied by density, for
        // example 24 dp corner length at density 2 gives 48 px. borderColor falls back to the
        // background colour. cornerRadius is read as a plain float and is not scaled.
        TypedArray array = ctx.obtainStyledAttributes(attrs, R.styleable.ClipView);
        if (array != null) {
            bgColor = array.getColor(1, Color.parseColor("#80000000"));
            borderColor = array.getColor(2, bgColor);
            cornerColor = array.getColor(5, -1);
            borderWidth = array.getDimension(3, 0f);
            cornerWidth = array.getDimension(7, 5f * density);
            cornerLength = array.getDimension(6, 24f * density);
            cornerRadius = array.getFloat(0, 25f);
            rectMargin = array.getDimension(8, 0f);
            clickableRadius = array.getDimension(4, 16f * density);
            array.recycle();
        }
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final int getBorderColor() {
        return this.borderColor;
    }

    public final float getBorderWidth() {
        return this.borderWidth;
    }


    public final float getClickableRadius() {
        return this.clickableRadius;
    }


    /**
     * Copies the live bounds into the shared clipRect before returning it, so the caller sees the
     * current position.
     */
    public final RectF getClipRect() {
        RectF rect = this.clipRect;
        rect.left = this.left;
        rect.top = this.top;
        rect.right = this.right;
        rect.bottom = this.bottom;
        return rect;
    }

    public final int getCornerColor() {
        return this.cornerColor;
    }

    public final float getCornerLength() {
        return this.cornerLength;
    }

    public final float getCornerRadius() {
        return this.cornerRadius;
    }

    public final float getCornerWidth() {
        return this.cornerWidth;
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final float getRectMargin() {
        return this.rectMargin;
    }


    /**
     * Setters do not call invalidate, so a changed style or size only appears when something else
     * triggers a redraw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            this.cornerPaint.setColor(this.cornerColor);
            this.cornerPaint.setStrokeWidth(this.cornerWidth);
            // The offscreen layer holds the dim colour, so the DST_OUT rectangle clears only that
            // colour and not whatever was drawn beneath this view.
            canvas.saveLayer(0f, 0f, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(this.bgColor);
            // The window is cleared first and the border is stroked afterwards, so the border
            // stays visible on the window's edge.
            canvas.drawRect(left, top, right, bottom, this.clearPaint);
            canvas.drawRect(left, top, right, bottom, this.borderPaint);
            // CornerPathEffect rounds the right-angle joint of each corner mark by cornerRadius.
            this.cornerPaint.setPathEffect(new CornerPathEffect(this.cornerRadius));
            float length = this.cornerLength;
            // Each mark starts one length away from the corner, runs to the corner, then turns.
            // With left 100, top 50 and length 24, the top-left mark goes from (124,50) to
            // (100,50) to (100,74).
            Path topLeftPath = new Path();
            topLeftPath.moveTo(this.left + length, this.top);
            topLeftPath.rLineTo(-length, 0.0F);
            topLeftPath.rLineTo(0.0F, length);
            Path topRightPath = new Path();
            topRightPath.moveTo(this.right - length, this.top);
            topRightPath.rLineTo(length, 0.0F);
            topRightPath.rLineTo(0.0F, length);
            Path bottomLeftPath = new Path();
            bottomLeftPath.moveTo(this.left, this.bottom - length);
            bottomLeftPath.rLineTo(0.0F, length);
            bottomLeftPath.rLineTo(length, 0.0F);
            Path bottomRightPath = new Path();
            bottomRightPath.moveTo(this.right, this.bottom - length);
            bottomRightPath.rLineTo(0.0F, length);
            bottomRightPath.rLineTo(-length, 0.0F);
            canvas.drawPath(topLeftPath, this.cornerPaint);
            canvas.drawPath(topRightPath, this.cornerPaint);
            canvas.drawPath(bottomLeftPath, this.cornerPaint);
            canvas.drawPath(bottomRightPath, this.cornerPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes go through resolveSize below, so wrap_content gives 500 px and exact sizes are
        // used as given.
        this.setMeasuredDimension(this.resolveSize(widthMeasureSpec), this.resolveSize(heightMeasureSpec));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            float x = event.getX();
            float y = event.getY();
            int action = event.getAction();
            switch (action) {
                // A down event classifies the touch. Each band is a range of plus or minus
                // clickableRadius around a rectangle line, for example radius 16 and left 100
                // gives nearLeft for x from 84 to 116. Edge flags test one axis only.
                // offsetX/offsetY are added to the touch before testing, while lastTouchX/Y keep
                // the raw values.
                case 0:
                    float radius = this.clickableRadius;
                    float touchX = x + this.offsetX;
                    float touchY = y + this.offsetY;
                    float rectLeft = this.left;
                    float rectRight = this.right;
                    float rectTop = this.top;
                    float rectBottom = this.bottom;
                    this.nearTopLeft = touchX >= rectLeft - radius && touchX <= rectLeft + radius && touchY >= rectTop - radius && touchY <= rectTop + radius;
                    this.nearTopRight = touchX >= rectRight - radius && touchX <= rectRight + radius && touchY >= rectTop - radius && touchY <= rectTop + radius;
                    this.nearBottomLeft = touchX >= rectLeft - radius && touchX <= rectLeft + radius && touchY >= rectBottom - radius && touchY <= rectBottom + radius;
                    this.nearBottomRight = touchX >= rectRight - radius && touchX <= rectRight + radius && touchY >= rectBottom - radius && touchY <= rectBottom + radius;
                    this.nearCorner = this.nearTopLeft || this.nearTopRight || this.nearBottomLeft || this.nearBottomRight;
                    this.nearLeft = touchX >= rectLeft - radius && touchX <= rectLeft + radius;
                    this.nearRight = touchX >= rectRight - radius && touchX <= rectRight + radius;
                    this.nearVerticalEdge = this.nearLeft || this.nearRight;
                    this.nearTop = touchY >= rectTop - radius && touchY <= rectTop + radius;
                    this.nearBottom = touchY >= rectBottom - radius && touchY <= rectBottom + radius;
                    this.nearHorizontalEdge = this.nearTop || this.nearBottom;
                    // insideClip is true only when no corner or edge band was hit.
                    this.insideClip = !this.nearCorner && !this.nearVerticalEdge && !this.nearHorizontalEdge;
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    break;
                // On up or cancel the listener fires only if a move happened since the down event,
                // so a plain tap reports nothing.
                case 1:
                case 3:
                    if (this.dragging) {
                        ActionFunction1<? super RectF, CallbackResult> listener = this.onClipRectChangedListener;
                        if (listener != null) {
                            listener.invoke(this.getClipRect());
                        }
                        this.dragging = false;
                    }
                    break;
                // Deltas are taken from the previous event, not from the down point, so each move
                // adds a small step.
                case 2:
                    this.dragging = true;
                    float deltaX = x - this.lastTouchX;
                    float deltaY = y - this.lastTouchY;

                    // The whole rectangle is translated and then pushed back inside the margin at
                    // its original size. With margin 10, if left ends at -20, left becomes 10 and
                    // right grows by 30.
                    if (this.insideClip) {
                        this.left += deltaX;
                        this.right += deltaX;
                        this.top += deltaY;
                        this.bottom += deltaY;

                        // 移出边界时整体推回
                        if (this.left < this.rectMargin) {
                            float movedLeft = this.left;
                            this.left = this.rectMargin;
                            this.right = this.rectMargin - movedLeft + this.right;
                        }

                        // The right-side clamp mirrors the left one. With width 1000, margin 0 and
                        // right at 1010, right becomes 1000 and left moves back by 10.
                        if (this.right > this.getWidth() - this.rectMargin) {
                            float movedRight = this.right;
                            this.right = this.getWidth() - this.rectMargin;
                            this.left -= movedRight - this.right;
                        }

                        if (this.top < this.rectMargin) {
                            float movedTop = this.top;
                            this.top = this.rectMargin;
                            this.bottom = this.rectMargin - movedTop + this.bottom;
                        }

                        if (this.bottom > this.getHeight() - this.rectMargin) {
                            float movedBottom = this.bottom;
                            this.bottom = this.getHeight() - this.rectMargin;
                            this.top -= movedBottom - this.bottom;
                        }
                    } else if (this.nearCorner) {
                        float oldLeft = this.left;
                        float oldRight = this.right;
                        float oldTop = this.top;
                        float oldBottom = this.bottom;

                        if (this.nearTopLeft) {
                            this.left += deltaX;
                            this.top += deltaY;
                        } else if (this.nearTopRight) {
                            this.right += deltaX;
                            this.top += deltaY;
                        } else if (this.nearBottomLeft) {
                            this.left += deltaX;
                            this.bottom += deltaY;
                        } else if (this.nearBottomRight) {
                            this.right += deltaX;
                            this.bottom += deltaY;
                        }

                        // 最小尺寸限制
                        if (this.right - this.left <= 300
                                || this.left < this.rectMargin
                                || this.right > this.getWidth() - this.rectMargin) {
                            this.left = oldLeft;
                            this.right = oldRight;
                        }
                        if (this.bottom - this.top < 300
                                || this.top < this.rectMargin
                                || this.bottom > this.getHeight() - this.rectMargin) {
                            this.top = oldTop;
                            this.bottom = oldBottom;
                        }
                    } else if (this.nearVerticalEdge) {
                        // 处理单独边缘点的移动(竖向边缘)
                        float oldLeft = this.left;
                        float oldRight = this.right;

                        if (this.nearLeft) {
                            this.left += deltaX;      // 只调整左边
                        } else if (this.nearRight) {
                            this.right += deltaX;     // 只调整右边
                        }

                        if (this.right - this.left <= 300
                                || this.left < this.rectMargin
                                || this.right > this.getWidth() - this.rectMargin) {
                            this.left = oldLeft;
                            this.right = oldRight;
                        }
                    } else if (this.nearHorizontalEdge) {
                        // 处理单独边缘点的移动(横向边缘)
                        float oldTop = this.top;
                        float oldBottom = this.bottom;

                        if (this.nearTop) {
                            this.top += deltaY;       // 只调整顶部
                        } else if (this.nearBottom) {
                            this.bottom += deltaY;    // 只调整底部
                        }

                        // Same rule as the vertical case but for height: a change that makes the
                        // height under 300 px or crosses the top or bottom margin is undone.
                        if (this.bottom - this.top < 300
                                || this.top < this.rectMargin
                                || this.bottom > this.getHeight() - this.rectMargin) {
                            this.top = oldTop;
                            this.bottom = oldBottom;
                        }
                    }

                    // The last touch point is updated even when a change was undone, so rejected
                    // motion is dropped rather than saved up for later.
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    this.invalidate();
                    break;
            }

            // Returning true for every event claims the whole gesture, which is what makes later
            // move and up events arrive here.
            return true;
        } else {
            return false;
        }
    }


    public final void setBgColor(int value) {
        this.bgColor = value;
    }

    public final void setBorderColor(int value) {
        this.borderColor = value;
    }

    public final void setBorderWidth(float value) {
        this.borderWidth = value;
    }

    public final void setClickableRadius(float value) {
        this.clickableRadius = value;
    }

    public final void setCornerColor(int value) {
        this.cornerColor = value;
    }

    public final void setCornerLength(float value) {
        this.cornerLength = value;
    }

    public final void setCornerRadius(float value) {
        this.cornerRadius = value;
    }

    public final void setCornerWidth(float value) {
        this.cornerWidth = value;
    }

    public final void setOffsetX(float value) {
        this.offsetX = value;
    }

    public final void setOffsetY(float value) {
        this.offsetY = value;
    }

    public final void setOnClipRectChangedListener(ActionFunction1<? super RectF, CallbackResult> listener) {
        this.onClipRectChangedListener = listener;
    }

    public final void setRectMargin(float value) {
        this.rectMargin = value;
    }


    /**
     * AT_MOST and UNSPECIFIED both give a fixed 500 px, and EXACTLY uses the spec size.
     */
    public final int resolveSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case -2147483648:
            case 0:
                return 500;
            case 1073741824:
                return size;
            default:
                return 0;
        }
    }

    /**
     * Hit flags set on the down event and read by every move event in the same gesture.
     */
    public boolean insideClip;
    /**
     * Set by any move event and cleared once the end-of-drag report has been made.
     */
    public boolean dragging;
    public boolean nearTopLeft;
    public boolean nearTopRight;
    public boolean nearBottomLeft;
    public boolean nearBottomRight;
    public boolean nearCorner;

    public boolean nearLeft;
    public boolean nearRight;
    public boolean nearVerticalEdge;

    public boolean nearTop;
    public boolean nearBottom;
    public boolean nearHorizontalEdge;

    /**
     * Rectangle bounds in this view's pixel coordinates, changed only by the touch handling.
     */
    public float top;
    public float right;
    public float left;
    public float bottom;
}
