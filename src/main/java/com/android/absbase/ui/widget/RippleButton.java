/*
 * A Button that paints a RippleState effect while drawing, optionally clipped to a rounded
 * rectangle. Style attributes supply circle clipping, ripple colour and corner radius. Size
 * changes give the effect its hotspot bounds, down and move touches reposition the hotspot,
 * drawable-state changes are forwarded to it, and the effect calls back through onInvalidate to
 * request each redraw.
 */
package com.android.absbase.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.android.absbase.utils.R;

import unnamed.RippleState;

public class RippleButton extends Button implements RippleState.InvalidateListener {
    public RippleState effect;

    public boolean effectEnabled = true;
    public boolean buttonCircle;
    /**
     * Stays -1 when the style omits rippleRoundRadius; only a value above zero turns on rounded
     * clipping in dispatchDraw.
     */
    public int roundRadius;
    public int rippleColor;
    /**
     * Null until the first onSizeChanged, then always the full view rectangle used as the clip
     * outline.
     */
    public RectF bounds;

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RippleEffect);
        buttonCircle = array.getBoolean(R.styleable.RippleEffect_buttonCircle, false);
        rippleColor = array.getColor(R.styleable.RippleEffect_rippleColor, 0x263E5061);
        roundRadius = array.getDimensionPixelSize(R.styleable.RippleEffect_rippleRoundRadius, -1);
        array.recycle();
        effect = new RippleState(getContext());
        effect.setInvalidateListener(this);
        effect.clipToCircle = buttonCircle;
        effect.color = rippleColor;

        // A software layer makes the path clip in dispatchDraw run on the software canvas instead
        // of the hardware renderer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override public void dispatchDraw(Canvas canvas) {

        // The clip is set before the ripple and super.dispatchDraw, so both are cut to the rounded
        // outline; for example, radius 8 on a 100x40 button trims each corner to an 8px arc.
        if (roundRadius > 0) {
            Path clip = new Path();
            clip.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }

        if (effect != null && effectEnabled) {
            effect.draw2(canvas);
        }
        super.dispatchDraw(canvas);
    }

    public RippleState getEffect() {
        return effect;
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (effect != null) {
            effect.setHotspotBounds(0, 0, w, h);
        }

        bounds = new RectF(0, 0, w, h);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so pressed-state and click handling happen as usual; its return value
        // is passed through unchanged.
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

        if (effect != null && effectEnabled) {
            // Passes the current state set, such as pressed or focused, so the effect can react to
            // it; while disabled, state changes are not forwarded.
            effect.setState(getDrawableState());
        }
    }

    @Override public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        // View's own constructor can set the background before the effect field is assigned, so
        // the null check guards that early call; reading getBackground after super hands the
        // effect the stored drawable.
        if (getBackground() != null && effect != null) {
            effect.setBackground(getBackground());
        }
    }

    public void setColor(int rippleColor) {
        effect.color = rippleColor;
    }

    public void setEffectEnabled(boolean effectEnabled) {
        this.effectEnabled = effectEnabled;
    }

    public void setMask(int id) {
        // Resources.getDrawable throws NotFoundException for an unknown id.
        Drawable d = getContext().getResources().getDrawable(id);
        effect.setBackground(d);
    }

    @Override public void onInvalidate(RippleState state) {
        // Schedules a redraw, which runs dispatchDraw again and paints the effect's new frame.
        invalidate();
    }

    /**
     * Unlike setMask(int), this assigns the drawable directly and only sizes it when the effect
     * already has bounds from onSizeChanged.
     */
    public void setMask(Drawable drawable) {
        effect.background = drawable;
        Rect rect = effect.bounds;
        // apply the known bounds to the new mask right away
        if (rect != null) {
            effect.layerPrepared = false;
            drawable.setBounds(rect);
        }
    }
}
