/*
 * Animates one touch ripple with two value animators that write the fields draw reads. grow runs
 * from 0 to 1 on enter and drives both the radius and the drift of the centre from the touch point
 * to the bounds' centre. opacity falls to 0 on exit. Every animation frame invalidates the owner,
 * which then calls getBounds and draw. When the fade ends, the ripple takes itself out of the
 * owner's exiting array; if it is not there, nothing happens.
 */
package com.android.absbase.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import unnamed.RippleState;

/**
 * One press ripple of a {@link RippleState}: a circle that grows from the touch point to cover the
 * hotspot bounds while pressed, drifting to their centre, and fades out on release. Coordinates
 * are relative to the hotspot bounds' centre, where the owner draws it.
 */
public final class Ripple {
    private static final long ENTER_DURATION = 300L;
    private static final long EXIT_DURATION = 250L;

    private final RippleState owner;
    private final Rect bounds;
    /**
     * The touch point is in the same coordinate space as bounds, not relative to the centre;
     * currentX and currentY do that conversion.
     */
    private float startX;
    private float startY;
    /** The radius that covers the bounds, or the fixed radius given to setup. */
    private float outerRadius;
    /**
     * Set by setup; while it is true, bounds changes leave outerRadius alone.
     */
    private boolean fixedRadius;

    /** 0 at the touch point, 1 when grown to the outer radius at the centre. */
    private float grow;
    private float opacity = 1f;
    private ValueAnimator growAnimator;
    private ValueAnimator fadeAnimator;

    public Ripple(RippleState owner, Rect bounds, float startX, float startY) {
        this.owner = owner;
        this.bounds = bounds;
        this.startX = startX;
        this.startY = startY;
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
        // Half the diagonal, so a circle at the centre reaches every corner: for a 100x60 rect,
        // sqrt(50² + 30²) ≈ 58.3.
        return (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
    }

    /** Starts growing from the touch point. */
    public void enter() {
        // Cancelling an exit in progress and resetting opacity makes a re-press fully visible
        // again.
        cancelAnimators();
        opacity = 1f;
        // Starting from the current grow rather than 0 lets a re-press continue from where the
        // ripple already is.
        growAnimator = ValueAnimator.ofFloat(grow, 1f);
        growAnimator.setDuration(ENTER_DURATION);
        growAnimator.setInterpolator(new DecelerateInterpolator());
        growAnimator.addUpdateListener(animation -> {
            grow = (float) animation.getAnimatedValue();
            owner.invalidate();
        });
        growAnimator.start();
    }

    /** Fades out while finishing its growth, then leaves the owner's exiting ripples. */
    public void exit() {
        if (fadeAnimator != null) fadeAnimator.cancel();
        // Fades from the current opacity, so an exit right after another one does not jump.
        fadeAnimator = ValueAnimator.ofFloat(opacity, 0f);
        fadeAnimator.setDuration(EXIT_DURATION);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(animation -> {
            opacity = (float) animation.getAnimatedValue();
            // Growth is pushed at least as far as the fade's progress, so a quick tap still
            // spreads out before it vanishes. max keeps the ripple from shrinking when enter had
            // already grown it further. Example: released at grow 0.3, halfway through the fade
            // grow becomes 0.5.
            grow = Math.max(grow, animation.getAnimatedFraction());
            owner.invalidate();
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also follows cancel(), so a fade cut short by enter or by a
                // second exit removes the ripple too.
                removeFromOwner();
            }
        });
        fadeAnimator.start();
    }

    /** The touch point moved: the ripple grows from there. */
    public void move(float x, float y) {
        startX = x;
        startY = y;
        owner.invalidate();
    }

    private float currentX() {
        // The offset shrinks linearly with growth: a touch 40 px right of centre is drawn 30 px
        // right at grow 0.25, and on the centre at grow 1.
        return (startX - bounds.exactCenterX()) * (1f - grow);
    }

    private float currentY() {
        return (startY - bounds.exactCenterY()) * (1f - grow);
    }

    private float currentRadius() {
        return outerRadius * grow;
    }

    /** The area it covers now, relative to the hotspot centre. */
    public void getBounds(Rect out) {
        int x = (int) currentX();
        int y = (int) currentY();
        // Rounded up so the rect never clips the circle's edge; x and y are truncated toward zero.
        int r = (int) Math.ceil(currentRadius());
        out.set(x - r, y - r, x + r, y + r);
    }

    /** Draws the circle with the paint's colour at this ripple's opacity; false when invisible. */
    public boolean draw(Canvas canvas, Paint paint) {
        float radius = currentRadius();
        // Scales the paint's own alpha, with +0.5 for rounding: paint alpha 200 at opacity 0.5
        // gives 100, while opacity 0.002 gives 0 and nothing is drawn.
        int alpha = (int) (paint.getAlpha() * opacity + 0.5f);
        if (alpha <= 0 || radius <= 0f) return false;
        int oldAlpha = paint.getAlpha();
        paint.setAlpha(alpha);
        canvas.drawCircle(currentX(), currentY(), radius, paint);
        // The caller's paint is left with the alpha it came in with.
        paint.setAlpha(oldAlpha);
        return true;
    }

    private void cancelAnimators() {
        if (growAnimator != null) growAnimator.cancel();
        if (fadeAnimator != null) fadeAnimator.cancel();
    }

    private void removeFromOwner() {
        // exitingRipples and exitingCount are the owner's fields, and they are edited in place
        // here.
        Ripple[] ripples = owner.exitingRipples;
        int count = owner.exitingCount;
        if (ripples == null) return;
        for (int i = 0; i < count; i++) {
            if (ripples[i] == this) {
                // Shifts later entries down by one to close the gap while keeping their order.
                // Example: with count 3, removing index 0 moves entries 1 and 2 to slots 0 and 1
                // and nulls slot 2.
                System.arraycopy(ripples, i + 1, ripples, i, count - i - 1);
                ripples[count - 1] = null;
                owner.exitingCount = count - 1;
                owner.invalidate();
                return;
            }
        }
    }
}
