/*
 * An AbsoluteLayout that holds the settings for a row of dots: a drawable, a size of 18 dp, a
 * spacing of 60 dp, and start and end animation intervals of 60 and 300. It also holds an atomic
 * running flag and a single-thread executor. Sizes are converted to pixels once, at construction.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import pdf.document.scanner.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ScreenUtils;

public final class MultiDotView extends AbsoluteLayout {
    /**
     * Atomic so that the UI thread and the executor thread see the same value; it starts false.
     */
    public AtomicBoolean running;

    /**
     * Default 60; paired with animIntervalEnd, default 300, and both can be changed through the
     * setters.
     */
    public int animIntervalStart;

    public int animIntervalEnd;

    public int dotDrawable;

    public final int dotSize;

    public final int dotSpacing;

    public final ThreadPoolExecutor executor;

    public MultiDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animIntervalStart = 60;
        this.animIntervalEnd = 300;
        this.dotDrawable = pdf.document.scanner.R.drawable.bg_round_white;
        // Converted from dp to pixels once, so later changes to the display density do not affect
        // these sizes.
        this.dotSize = ScreenUtils.dpToPx(18.0F);
        this.dotSpacing = ScreenUtils.dpToPx(60.0F);
        this.running = new AtomicBoolean(false);
        new Random();
        // One worker thread and an unbounded queue run submitted tasks one at a time, in order.
        // Because the queue never fills, DiscardPolicy drops tasks silently only once the executor
        // has been shut down.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final int getAnimIntervalEnd() {
        return this.animIntervalEnd;
    }

    public final int getAnimIntervalStart() {
        return this.animIntervalStart;
    }

    public final int getDotDrawable() {
        return this.dotDrawable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
    }

    public final void setAnimIntervalEnd(int interval) {
        this.animIntervalEnd = interval;
    }

    public final void setAnimIntervalStart(int interval) {
        this.animIntervalStart = interval;
    }

    public final void setDotDrawable(int drawable) {
        this.dotDrawable = drawable;
    }
}
