/*
 * Shows a bitmap with outlined quadrilaterals drawn over it, and supports pinch-zoom and
 * one-finger panning. The scale, the translation and the fit-to-width minScale are shared by the
 * scale listener, onTouchEvent and onDraw. resetTransform recomputes the fit on every layout and
 * after every new bitmap. onDraw applies the translation, then the scale, then draws the bitmap
 * and each quad. Quad points are divided by lineFactor, so the outlines follow zoom and pan
 * together with the bitmap.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.obmeren.pdf.utils.UtilsKt;

import java.util.List;

import pdf.document.scanner.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ColorResolver;
import unnamed.ScanQuad;

public final class OCRRegionImageView extends View {
    /**
     * Reused for each quad, so drawing allocates no new paths.
     */
    public final Path path;

    /**
     * Anti-aliased, 1 dp stroke. It starts in the primary colour, but onDraw switches it to red
     * and it stays red after that.
     */
    public final Paint paint;

    public final ScaleGestureDetector scaleDetector;

    public final ScaleGestureDetector.OnScaleGestureListener scaleListener;

    /**
     * The fit-to-width scale from resetTransform. It is the lower bound for pinch-zoom, and the
     * upper bound is three times this value.
     */
    public float minScale;

    /**
     * View-pixel offsets applied before scaling; panning keeps them between the negative overflow
     * and 0.
     */
    public float translateX;

    public float translateY;

    public float scale;

    /**
     * Last touch point, used to turn each move into a delta. It is also set at the end of a pinch
     * so the next pan does not jump.
     */
    public float downX;

    public float downY;

    public Bitmap bitmap;

    public List<ScanQuad> lineFrame;

    /**
     * Divisor that maps quad coordinates into bitmap pixels; defaults to 1.
     */
    public long lineFactor;

    public OCRRegionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lineFactor = 1L;
        this.scale = 1.0F;
        this.minScale = 1.0F;
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UtilsKt.dpToPxFloat(1.0F));
        paint.setColor(ColorResolver.resolveColor(context, R.color.color_primary));
        paint.setFilterBitmap(true);
        this.paint = paint;
        this.path = new Path();
        this.scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (detector != null) {
                    // Clamped to [minScale, 3 × minScale]. For example, with minScale 0.5 the
                    // range is 0.5 to 1.5, so 1.2 × 1.5 = 1.8 becomes 1.5.
                    float f1 = OCRRegionImageView.this.scale * detector.getScaleFactor();
                    float f2 = OCRRegionImageView.this.minScale;
                    if (f1 < f2)
                        f1 = f2;
                    f1 = (f1 > OCRRegionImageView.getMaxScale(OCRRegionImageView.this)) ? OCRRegionImageView.getMaxScale(OCRRegionImageView.this) : f1;
                    OCRRegionImageView.this.scale = f1;
                    OCRRegionImageView view = OCRRegionImageView.this;
                    float f3 = detector.getFocusX();
                    f1 = 0.0F;
                    // keep the focus point in place while zooming
                    view.translateX = (1.0F - OCRRegionImageView.this.scale / OCRRegionImageView.this.minScale) * (f3 - f1);
                    // When the fitted image is short, vertical zoom is not followed and the image
                    // stays pinned to the top.
                    if (OCRRegionImageView.this.getNeedTransY()) {
                        OCRRegionImageView target = OCRRegionImageView.this;
                        f1 = detector.getFocusY();
                        f2 = 0.0F;
                        target.translateY = (1.0F - OCRRegionImageView.this.scale / OCRRegionImageView.this.minScale) * (f1 - f2);
                    } else {
                        OCRRegionImageView.this.translateY = 0.0F;
                    }
                    OCRRegionImageView.this.invalidate();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                Intrinsics.checkNotNullParameter(detector, "detector");
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (detector != null) {
                    OCRRegionImageView.this.setDownX(detector.getFocusX());
                    OCRRegionImageView.this.setDownY(detector.getFocusY());
                }
            }
        };
        this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    private final float getBigScale() {
        return minScale * 3.0F;
    }

    public static final float getMaxScale(OCRRegionImageView view) {
        return view.getBigScale();
    }

    /**
     * True when there is no bitmap, or when the fitted bitmap is taller than 90 % of the view. For
     * example, a view 1000 px tall with minScale 0.5 and a bitmap 1600 px tall gives 800 ≤ 900, so
     * it returns false.
     */
    public final boolean getNeedTransY() {
        boolean bool;
        Bitmap bitmap = this.bitmap;
        if (bitmap == null || minScale * bitmap.getHeight() > getHeight() * 0.9F) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * Fits the bitmap's width to the view and clears the pan. For example, a 1080 px wide view and
     * a 2160 px wide bitmap give a scale of 0.5. With no bitmap nothing changes; before layout the
     * width is 0, so the scale becomes 0 until the next layout.
     */
    public final void resetTransform() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            float f = (getWidth() * 1.0F / bitmap.getWidth());
            this.minScale = f;
            this.scale = f;
            this.translateX = 0.0F;
            this.translateY = 0.0F;
            invalidate();
        }
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final float getDownX() {
        return this.downX;
    }

    public final float getDownY() {
        return this.downY;
    }

    public final long getLineFactor() {
        return this.lineFactor;
    }

    public final List<ScanQuad> getLineFrame() {
        return this.lineFrame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Translating before scaling keeps the offsets in screen pixels rather than scaled bitmap
        // pixels.
        canvas.translate(translateX, translateY);
        float f = scale;
        canvas.scale(f, f);
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.paint);
            this.paint.setColor(Color.RED);
            List<ScanQuad> lineFrame = this.lineFrame;
            if (lineFrame != null) {
                for (ScanQuad scanQuad : lineFrame) {
                    this.path.reset();
                    // Right, top, left, bottom is the order in which the path visits the four
                    // corners, and close() joins the last corner back to the first.
                    Point[] points = new Point[] { scanQuad.pointRight, scanQuad.pointTop, scanQuad.pointLeft, scanQuad.pointBottom };
                    for (int i = 0; i < 4; i++) {
                        Point point = points[i];
                        // quad coordinates are scaled down by lineFactor
                        float x = point.x * 1.0F / this.lineFactor + 0.0F;
                        float y = point.y * 1.0F / this.lineFactor + 0.0F;
                        if (i == 0) {
                            this.path.moveTo(x, y);
                        } else {
                            this.path.lineTo(x, y);
                        }
                    }
                    this.path.close();
                    canvas.drawPath(this.path, this.paint);
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass resets zoom and pan to the fitted state.
        resetTransform();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.scaleDetector.onTouchEvent(event);
        // While zoomed in, or while two or more fingers are down, the parent may not intercept, so
        // its own scrolling cannot take the gesture.
        getParent().requestDisallowInterceptTouchEvent(this.scale != this.minScale || event.getPointerCount() >= 2);
        int actionMasked = event.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            // Panning happens only with one finger and no pinch in progress.
            if (actionMasked == MotionEvent.ACTION_MOVE && !this.scaleDetector.isInProgress() && event.getPointerCount() < 2) {
                float dx = event.getX() - this.downX;
                float dy = event.getY() - this.downY;
                this.downX = event.getX();
                this.downY = event.getY();
                this.translateX += dx;
                this.translateY += dy;
                Bitmap bitmap = this.bitmap;
                if (bitmap != null) {
                    // keep the scaled bitmap inside the view bounds
                    this.translateX = Math.min(this.translateX, 0.0F);
                    this.translateX = (bitmap.getWidth() * this.scale) < getWidth() ? 0.0F
                            : Math.max(this.translateX, -(bitmap.getWidth() * this.scale - getWidth()));
                    this.translateY = Math.min(this.translateY, 0.0F);
                    this.translateY = (bitmap.getHeight() * this.scale) < getHeight() ? 0.0F
                            : Math.max(this.translateY, -(bitmap.getHeight() * this.scale - getHeight()));
                }
                invalidate();
            }
        } else {
            this.downX = event.getX();
            this.downY = event.getY();
        }
        // Always consumes the event, so this view receives the rest of each gesture.
        return true;
    }

    /**
     * Passing the same instance again does nothing. The previous bitmap is recycled, so callers
     * must not use it after replacing it. resetTransform is posted so that it runs once the view
     * has dimensions.
     */
    public final void setBitmap(Bitmap newBitmap) {
        Bitmap bitmap = this.bitmap;
        if (!Intrinsics.areEqual(bitmap, newBitmap)) {
            this.bitmap = newBitmap;
            post(new Runnable() {
                @Override
                public final void run() {
                    OCRRegionImageView.this.resetTransform();
                }
            });
            if (bitmap != null)
                bitmap.recycle();
        }
    }

    public final void setDownX(float x) {
        this.downX = x;
    }

    public final void setDownY(float y) {
        this.downY = y;
    }

    public final void setLineFactor(long factor) {
        this.lineFactor = factor;
    }

    /**
     * The view redraws only when the new list differs from the current one by equals.
     */
    public final void setLineFrame(List<ScanQuad> list) {
        if (!Intrinsics.areEqual(list, this.lineFrame)) {
            this.lineFrame = list;
            invalidate();
        }
    }
}
