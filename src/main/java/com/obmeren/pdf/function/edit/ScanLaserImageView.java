/*
 * Image view that reveals its picture as a scan line moves down it. A DotAnimator drives the
 * progress and draws the line. Each onDraw copies the animator's progress until it reaches 1,
 * clips the image to the part below that progress, and, while isScanning is true, draws the laser
 * over it. When progress reaches 1 it calls the finish listener once and stops scanning.
 * onSizeChanged keeps the animator's size in step with the view.
 */
package com.obmeren.pdf.function.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.functions.Function0;
import unnamed.DotAnimator;
import kotlin.Unit;

public final class ScanLaserImageView extends AppCompatImageView {

    public final DotAnimator laser;
    public float scanProgress;
    public Function0<Unit> onScanLaserFinishListener;

    public boolean isScanning;

    //region Constructors
    public ScanLaserImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The animator is given this view and its timing, start position and colours before first
        // use.
        this.laser = new DotAnimator(this, true);
        this.laser.period = 5L;
        this.laser.step = 0.01f;
        this.laser.progress = 0f;
        this.laser.dotColor = Color.parseColor("#45DDB2");
        this.laser.glowColor = Color.parseColor("#6645DDB2");
    }
    //endregion

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            canvas.save();
        }
        // Once scanProgress reaches 1 it is no longer updated, so the finished state stays put
        // even if the animator keeps changing.
        if (scanProgress < 1) {
            scanProgress = laser.progress;
        }
        if (canvas != null) {
            // Only the area below the scan line is drawn. For example, at progress 0.3 in a
            // 1000px-tall view the clip starts at y = 300.
            canvas.clipRect(0f, scanProgress * getHeight(), getWidth(), getHeight());
        }
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.restore();
        }
        if (isScanning) {
            if (canvas != null) {
                // The cast truncates, so it equals 1 only once progress is at least 1. Values such
                // as 0.99 give 0.
                int ttt = (int) scanProgress;
                if (ttt == 1) {
                    Function0<Unit> listener = onScanLaserFinishListener;
                    if (listener != null) {
                        Unit invoke = listener.invoke();
                    }
                    // Progress is pinned to 1 and scanning is cleared, so the listener runs once
                    // per scan. The laser is still drawn on this last frame.
                    scanProgress = 1F;
                    isScanning = false;
                }
                laser.draw(canvas);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        laser.setSize(w, h);
    }

    public final Function0<Unit> getOnScanLaserFinishListener() {
        return this.onScanLaserFinishListener;
    }

    public final void setOnScanLaserFinishListener(Function0<Unit> listener) {
        this.onScanLaserFinishListener = listener;
    }
}
