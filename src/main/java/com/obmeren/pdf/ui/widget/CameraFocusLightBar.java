/*
 * Draws a focus-area marker plus a vertical brightness slider (a top line, a light icon and a
 * bottom line) and turns vertical drags on it into a value from 0 to 1. layoutRects places the
 * pieces at their rest positions, and moveBars shifts the icon and the inner ends of both lines by
 * a clamped amount. Both the drag handler and setBrightnessBarProgressSilent go through moveBars.
 * Dragging reports progress to brightnessListener and restarts a 5-second main-thread timer that
 * hides the view; pending timers are cleared on detach.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obmeren.pdf.ui.widget.drawable.FocusAreaDrawable;
import com.obmeren.pdf.utils.UtilsKt;

import pdf.document.scanner.R;

import kotlin.jvm.functions.Function1;
import unnamed.ColorResolver;
import kotlin.Unit;

/**
 * 自定义相机亮度条
 */
public final class CameraFocusLightBar extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final FocusAreaDrawable focusArea = new FocusAreaDrawable();

    /**
     * Receives the drag-derived progress; the silent setter never calls it.
     */
    public Function1<? super Float, Unit> brightnessListener;

    public final Bitmap lightBitmap;

    public final Handler handler;

    public final Runnable hideRunnable;

    public Rect bitmapSrcRect;
    public RectF iconRect;
    public RectF bottomBarRect;
    public final RectF touchRect;
    public RectF topBarRect;

    public boolean initialized;

    /**
     * True only while a gesture that began inside touchRect is in progress.
     */
    public boolean dragging;
    public float lastTouchY;
    /**
     * Shifts only the focus-area drawing horizontally; the slider rects are drawn untranslated.
     */
    public float offsetX;
    /** Set when the bar is laid out on the left of the tapped point. */
    public boolean isFlipped;
    public static final int DEFAULT_STATE = 0;

    public CameraFocusLightBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFocusLightBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setColor(ColorResolver.getColor(getContext(), android.R.color.white));
        paint.setStrokeWidth(UtilsKt.dpToPxFloat(1.0F));
        focusArea.paint.setColor(ColorResolver.getColor(getContext(), android.R.color.white));
        lightBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_system_light);
        handler = new Handler(Looper.getMainLooper());
        // Reposted on each drag move, so the view goes GONE 5 seconds after the last move.
        hideRunnable = new Runnable() {
            @Override
            public final void run() {
                CameraFocusLightBar.this.setVisibility(GONE);
            }
        };
        topBarRect = new RectF();
        bitmapSrcRect = new Rect(0, 0, lightBitmap.getWidth(), lightBitmap.getHeight());
        iconRect = new RectF();
        bottomBarRect = new RectF();
        touchRect = new RectF();
        // The rect fields are allocated above because layoutRects writes into them in place.
        layoutRects();
    }

    /**
     * 设置初始化亮度
     */
    private final void setInitBrightnessBarProgress(float brightness) {
        // Resetting first makes this move absolute rather than relative to where the last drag
        // left the bars.
        layoutRects();

        float moveBottomBarValue = bottomBarRect.bottom - topBarRect.top;
        // The span is 88dp. Brightness 0.5 keeps the rest position, 0.25 moves down 22dp, and 0
        // asks for 44dp, which moveBars clamps to 30dp.
        float progressY = moveBottomBarValue * (0.5f - brightness);

        moveBars(progressY);
    }

    public final Function1<Float, Unit> getBrightnessBarProgress() {
        return (Function1<Float, Unit>)brightnessListener;
    }

    public final void setBrightnessBarProgressSilent(float change) {
        setInitBrightnessBarProgress(change);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.translate(offsetX, 0);

        focusArea.draw(canvas);
        canvas.restore();

        // 画上背景、底背景、图标
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(topBarRect, UtilsKt.dpToPxFloat(1), UtilsKt.dpToPxFloat(1), paint);
        canvas.drawBitmap(lightBitmap, bitmapSrcRect, iconRect, paint);
        canvas.drawRoundRect(bottomBarRect, UtilsKt.dpToPxFloat(1), UtilsKt.dpToPxFloat(1), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                // Returning true below claims the gesture so MOVE events arrive here; touches
                // elsewhere fall through to the default handling.
                dragging = touchRect.contains(x, y);

                if (dragging) {
                    lastTouchY = event.getY();
                    return true;
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    float newTouchY = event.getY();
                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable, 5000L);

                    // Movement is measured relative to the previous event, so successive moves
                    // accumulate through moveBars.
                    float deltaY = newTouchY - lastTouchY;
                    lastTouchY = newTouchY;

                    moveBars(deltaY);

                    Function1<? super Float, Unit> listener = this.brightnessListener;
                    if (listener != null) {
                        // After clamping, the icon top spans 2dp to 62dp. At the 32dp rest
                        // position this gives 1 - 30/60 = 0.5; at 2dp it gives 1, and at 62dp it
                        // gives 0.
                        float progress = iconRect.top - UtilsKt.dpToPxFloat(2);

                        progress /= UtilsKt.dpToPxFloat(30) * 2;
                        progress = 1 - progress;

                        listener.invoke(progress);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    public final void layoutRects() {
        // 上背景 width 1，height 30
        topBarRect.left = UtilsKt.dpToPxFloat(99);
        topBarRect.top = 0;
        topBarRect.right = topBarRect.left + UtilsKt.dpToPxFloat(1);
        topBarRect.bottom = UtilsKt.dpToPxFloat(30);

        // 图标24x24
        iconRect.left = UtilsKt.dpToPxFloat(99);
        iconRect.top = UtilsKt.dpToPxFloat(32);
        iconRect.right = iconRect.left + UtilsKt.dpToPxFloat(24);
        iconRect.bottom = iconRect.top + UtilsKt.dpToPxFloat(24);

        // 下背景，width 1
        bottomBarRect.left = topBarRect.left;
        bottomBarRect.top = iconRect.bottom + UtilsKt.dpToPxFloat(2);
        bottomBarRect.right = topBarRect.right;
        // The bottom line ends at 88dp. At the lowest icon position its top reaches 58+30 = 88dp
        // and it collapses to zero length, as the top line does at the highest position.
        bottomBarRect.bottom = UtilsKt.dpToPxFloat(30) * 2 + UtilsKt.dpToPxFloat(2) * 2 + UtilsKt.dpToPxFloat(24);

        // 触摸检测
        touchRect.left = topBarRect.left;
        touchRect.top = 0;
        touchRect.right = iconRect.right;
        // The hit area spans the icon's width and extends 48dp below the bottom line.
        touchRect.bottom = bottomBarRect.bottom + UtilsKt.dpToPxFloat(48);
    }

    public final void moveBars(float progressY) {
        // 限制在指定区域
        if (topBarRect.bottom + progressY > UtilsKt.dpToPxFloat(30) * 2) {
            progressY = (UtilsKt.dpToPxFloat(30) * 2) - topBarRect.bottom;
        }
        if (bottomBarRect.top + progressY < UtilsKt.dpToPxFloat(2) * 2 + UtilsKt.dpToPxFloat(24)) {
            progressY = (UtilsKt.dpToPxFloat(2) * 2 + UtilsKt.dpToPxFloat(24)) - bottomBarRect.top;
        }
        // 移动矩形
        topBarRect.bottom += progressY;
        iconRect.top += progressY;
        iconRect.bottom += progressY;
        bottomBarRect.top += progressY;

        invalidate();
    }

    public final void setBrightnessBarProgress(Function1<? super Float, Unit> listener) {
        this.brightnessListener = listener;
    }

    public final void hideImmediately() {
        // Pending hides are cleared before hiding synchronously, so no queued run follows.
        handler.removeCallbacksAndMessages(null);
        hideRunnable.run();
    }
}
