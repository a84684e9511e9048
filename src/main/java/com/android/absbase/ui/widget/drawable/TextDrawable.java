/*
 * A Drawable subclass that supplies its own drawing, alpha, color filter, opacity, bounds
 * handling, intrinsic size and state response.
 */
package com.android.absbase.ui.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    @Override
    public void draw(Canvas canvas) {
        // Canvas.save records the current matrix and clip so transforms made while drawing can
        // later be undone by a matching restore.
        canvas.save();
        throw null;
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
        throw null;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        throw null;
    }

    @Override
    public int getIntrinsicWidth() {
        throw null;
    }

    @Override
    public int getIntrinsicHeight() {
        throw null;
    }

    /**
     * The framework sends state changes to onStateChange only when this returns true; that method
     * returns true when the appearance changed and needs a redraw.
     */
    @Override
    public boolean isStateful() {
        throw null;
    }

    @Override
    public boolean onStateChange(int[] state) {
        throw null;
    }

}
