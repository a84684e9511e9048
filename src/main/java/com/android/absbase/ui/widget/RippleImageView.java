/*
 * Image view that carries a RippleState effect, set up from the RippleEffect styleable attributes
 * (circle flag and ripple color). Size changes set the effect's hotspot bounds, touch down and
 * move events place its hotspot, and drawable state changes are forwarded to it. Each draw paints
 * the effect before the rest of dispatchDraw, and the effect asks for redraws through
 * onInvalidate. Turning effectEnabled off stops drawing and hotspot and state updates, but bounds
 * and background updates still reach the effect.
 */
package com.android.absbase.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.absbase.utils.R;

import unnamed.RippleState;

public class RippleImageView extends ImageView implements RippleState.InvalidateListener {

  public RippleState effect;
  public boolean effectEnabled = true;
  public boolean buttonCircle;
  public int rippleColor;

  public RippleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleEffect);
    buttonCircle = a.getBoolean(R.styleable.RippleEffect_buttonCircle, false);
    // Without the attribute the color falls back to this fixed ARGB value.
    rippleColor = a.getColor(R.styleable.RippleEffect_rippleColor, 0x263E5061);
    a.recycle();

    this.effect = new RippleState(getContext());
    this.effect.setInvalidateListener(this);
    this.effect.clipToCircle = buttonCircle;
    this.effect.rippleColor = rippleColor;
    // The view is drawn into a software layer, so the effect always paints on a software canvas.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    if (effect != null && effectEnabled) {
      // The image itself is drawn in onDraw, which the framework runs before dispatchDraw, so the
      // effect lands on top of it.
      effect.draw2(canvas);
    }
    super.dispatchDraw(canvas);
  }

  public RippleState getEffect() {
    return effect;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (effect != null) {
      this.effect.setHotspotBounds(0, 0, w, h);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The framework's result is returned unchanged, so the effect only observes the event; up and
    // cancel never move the hotspot.
    boolean res = super.onTouchEvent(event);
    final int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
      if (effect != null && effectEnabled) {
        effect.setHotspot(event.getX(), event.getY());
      }
    }
    return res;
  }

  @Override
  public void refreshDrawableState() {
    super.refreshDrawableState();
    if (effect != null && effectEnabled) {
      effect.setState(getDrawableState());
    }
  }

  @Override
  public void setBackgroundDrawable(Drawable d) {
    // This can run from the superclass constructor before effect is assigned, which is why effect
    // is checked for null.
    super.setBackgroundDrawable(d);
    if (getBackground() != null && effect != null) {
      effect.setBackground(getBackground());
    }

  }

  public void setEffectEnabled(boolean effectEnabled) {
    this.effectEnabled = effectEnabled;
  }

  public void setMask(int id) {
    this.effect.setBackground(getContext().getResources().getDrawable(id));
  }


  @Override
  public void onInvalidate(RippleState c) {
    invalidate();
  }

  public void setMask(Drawable resId) {
    this.effect.mask = resId;
    Rect bounds = this.effect.bounds;
    if (bounds != null) {
      this.effect.maskDirty = false;
      resId.setBounds(bounds);
    }
  }

}
