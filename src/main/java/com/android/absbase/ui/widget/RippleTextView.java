/*
 * TextView that overlays a RippleState effect, reading only the circle flag from the RippleEffect
 * attributes, so rippleColor is never set here. It forwards size, touch hotspot and drawable state
 * to the effect and draws it in dispatchDraw. Unlike the other ripple widgets, setMask with a
 * Drawable replaces the effect's background field and clears layerPrepared instead of setting a
 * separate mask.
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
import android.widget.TextView;

import com.android.absbase.utils.R;

import unnamed.RippleState;

public class RippleTextView extends TextView implements RippleState.InvalidateListener{

  public boolean effectEnabled = true;
  public boolean buttonCircle;
  public RippleState effect;

  public RippleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleEffect);
    buttonCircle = a.getBoolean(R.styleable.RippleEffect_buttonCircle, false);
    a.recycle();
    this.effect = new RippleState(getContext());
    this.effect.setInvalidateListener(this);
    this.effect.clipToCircle = buttonCircle;
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    // Text is drawn in onDraw before dispatchDraw runs, so the effect is painted over the text.
    if(effect != null && effectEnabled) {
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
    if(effect != null) {
      this.effect.setHotspotBounds(0,0,w,h);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean res = super.onTouchEvent(event);
    final int action = event.getAction();
    // Only down and move reposition the hotspot; the super result alone decides whether the event
    // is consumed.
    if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE){
      if(effect != null && effectEnabled) {
        effect.setHotspot(event.getX(), event.getY());
      }
    }
    return res;
  }

  @Override
  public void refreshDrawableState() {
    super.refreshDrawableState();
    if(effect != null && effectEnabled) {
      effect.setState(getDrawableState());
    }
  }

  @Override
  public void setBackgroundDrawable(Drawable d) {
    super.setBackgroundDrawable(d);
    if(getBackground() != null && effect != null) {
      effect.setBackground(getBackground());
    }

  }

  public void setEffectEnabled(boolean effectEnabled) {
    this.effectEnabled = effectEnabled;
  }

  public void setMask(int id){
    // Loads the drawable from resources and hands it to the effect through setBackground, a path
    // the Drawable overload below does not take.
    this.effect.setBackground(getContext().getResources().getDrawable(id));
  }


  @Override
  public void onInvalidate(RippleState c) {
    invalidate();
  }

  public void setMask(Drawable resId) {
    this.effect.background = resId;
    Rect bounds = this.effect.bounds;
    // Sized, with its mask layer to be rebuilt, only when the effect already knows its bounds.
    if (bounds != null) {
      this.effect.layerPrepared = false;
      resId.setBounds(bounds);
    }
  }
}
