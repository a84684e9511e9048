/*
 * Holds one opacity value that a single linear animator moves toward 1 on enter and toward 0 on
 * exit. Each move starts from wherever opacity is, so a quick press and release reverses mid-fade
 * without a jump. The circle itself never moves or grows: its radius comes from setup or from the
 * bounds. Every frame invalidates the owner so that it redraws.
 */
package com.android.absbase.ui.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import unnamed.RippleState;

/**
 * The background glow of a {@link RippleState}: a circle covering the hotspot bounds that fades in
 * while pressed or focused and out afterwards. Coordinates are relative to the bounds' centre.
 */
public final class RippleBackground {
    private static final long ENTER_DURATION = 150L;
    private static final long FOCUS_ENTER_DURATION = 80L;
    private static final long EXIT_DURATION = 200L;

    private final RippleState owner;
    private final Rect bounds;
    private float outerRadius;
    private boolean fixedRadius;
    private float opacity;
    private ValueAnimator animator;

    public RippleBackground(RippleState owner, Rect bounds) {
        this.owner = owner;
        this.bounds = bounds;
    }

    /** A maxRadius of -1 covers the bounds; another value is a radius in pixels. */
    public void setup(int maxRadius, float density) {
        fixedRadius = maxRadius != -1;
        outerRadius = fixedRadius ? maxRadius : coverRadius();
    }

    public void onHotspotBoundsChanged() {
        if (!fixedRadius) outerRadius = coverRadius();
    }

    private float coverRadius() {
        float halfWidth = bounds.width() / 2f;
        float halfHeight = bounds.height() / 2f;
        return (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
    }

    /** Fades in; a focus glow comes up faster than a press. */
    public void enter(boolean focused) {
        // A press takes 150 ms and a focus 80 ms. The duration stays fixed, so starting at opacity
        // 0.5 a press still takes the full 150 ms to cover the remaining half.
        fadeTo(1f, focused ? FOCUS_ENTER_DURATION : ENTER_DURATION);
    }

    public void exit() {
        fadeTo(0f, EXIT_DURATION);
    }

    private void fadeTo(float target, long duration) {
        // Only one fade runs at a time; a cancelled fade leaves opacity where it stopped, and the
        // new one starts from there.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(opacity, target);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            opacity = (float) animation.getAnimatedValue();
            owner.invalidate();
        });
        animator.start();
    }

    public boolean isVisible() {
        // Unlike shouldDraw, this ignores the radius, so with a radius of 0 it can be true while
        // shouldDraw is false.
        return opacity > 0f;
    }

    public boolean shouldDraw() {
        return opacity > 0f && outerRadius > 0f;
    }

    /** The area it covers, relative to the hotspot centre. */
    public void getBounds(Rect out) {
        // A square centred on the origin, rounded up to whole pixels: a radius of 58.3 gives -59
        // to 59 on each axis.
        int r = (int) Math.ceil(outerRadius);
        out.set(-r, -r, r, r);
    }

    /** Draws the glow with the paint's colour at its opacity; false when invisible. */
    public boolean draw(Canvas canvas, Paint paint) {
        int alpha = (int) (paint.getAlpha() * opacity + 0.5f);
        if (alpha <= 0 || outerRadius <= 0f) return false;
        int oldAlpha = paint.getAlpha();
        paint.setAlpha(alpha);
        canvas.drawCircle(0f, 0f, outerRadius, paint);
        paint.setAlpha(oldAlpha);
        return true;
    }
}
