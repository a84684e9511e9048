/*
 * An animatable Drawable that reports translucent opacity and draws nothing when its bounds are
 * empty. Its public callback relays redraw and scheduling requests from any drawable it is set on
 * to this drawable's own host, so nested drawables can animate through it.
 */
package com.android.absbase.ui.widget.loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public class LoadingDrawable extends Drawable implements Animatable {

    /**
     * Each method ignores who and forwards to the matching self method, which goes through this
     * drawable's own callback, so a child's redraws and frame timers reach the view hosting this
     * drawable.
     */
    public final Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public LoadingDrawable() {
        throw null;
    }

    @Override
    public void draw(Canvas canvas) {
        // Empty bounds (zero width or height) leave nowhere to paint, so the call returns without
        // drawing.
        if (!getBounds().isEmpty()) throw null;
    }


    @Override
    public void setAlpha(int alpha) {
        throw null;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        throw null;
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT says some pixels may be partly transparent, so content behind this drawable
        // is still drawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        throw null;
    }

    @Override
    public int getIntrinsicWidth() {
        Objects.requireNonNull(null);
        throw null;
    }

    @Override
    public int getIntrinsicHeight() {
        Objects.requireNonNull(null);
        throw null;
    }

    @Override
    public void start() {
        throw null;
    }

    @Override
    public void stop() {
        throw null;
    }

    @Override
    public boolean isRunning() {
        throw null;
    }
}
