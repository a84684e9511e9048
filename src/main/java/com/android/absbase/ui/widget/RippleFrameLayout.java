/*
 * A FrameLayout that paints a RippleState effect beneath its children. The view's size becomes the
 * effect's hotspot bounds, down and move touches reposition the hotspot, drawable-state changes
 * are forwarded, and the effect calls back through onInvalidate to trigger each redraw.
 */
package com.android.absbase.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.RippleState;

public class RippleFrameLayout extends FrameLayout implements RippleState.InvalidateListener {
    public RippleState effect;

    public boolean effectEnabled = true;

    public RippleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        effect = new RippleState(getContext());
        effect.setInvalidateListener(this);
    }

    @Override public void dispatchDraw(Canvas canvas) {
        if (effect != null && effectEnabled) {
            // Drawn before super.dispatchDraw, so the children paint over the ripple.
            effect.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    public RippleState getEffect() {
        return effect;
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (effect != null) {
            // Bounds match the view's own size, matching the view-local coordinates that
            // onTouchEvent passes as the hotspot.
            effect.setHotspotBounds(0, 0, w, h);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Super handles the event first and its result is returned unchanged; the hotspot only
        // follows down and move actions.
        boolean ret = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (effect != null && effectEnabled) {
                    effect.setHotspot(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return ret;
    }

    @Override public void refreshDrawableState() {
        super.refreshDrawableState();

        // Skipped while the effect is disabled, so the effect keeps the last state it was given.
        if (effect != null && effectEnabled) {
            effect.setState(getDrawableState());
        }
    }

    public void setEffectEnabled(boolean effectEnabled) {
        this.effectEnabled = effectEnabled;
    }

    public void setMask(int id) {
        // Resources.getDrawable throws NotFoundException when the id does not exist.
        Drawable d = getContext().getResources().getDrawable(id);
        effect.setBackground(d);
    }

    @Override public void onInvalidate(RippleState state) {
        invalidate();
    }
}
