/*
 * LinearLayout wrapper around a RippleState effect, wired like the other ripple widgets. Styleable
 * attributes give the circle flag, the color and an optional corner radius. Size changes set both
 * the effect bounds and the rounded clip rectangle, touch down and move events place the hotspot,
 * and drawable state is forwarded to the effect. On each draw the canvas is first clipped to the
 * rounded rectangle when the radius is positive, then the effect is painted, then the children, so
 * the effect and the children both stay inside the clip.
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
import android.widget.LinearLayout;

import com.android.absbase.utils.R;

import unnamed.RippleState;

public class RippleLinearLayout extends LinearLayout implements RippleState.InvalidateListener {

  public RippleState effect;
  public boolean effectEnabled = true;
  public boolean buttonCircle;
  public int rippleColor;
  public RectF rippleBounds;
  public int rippleRoundRadius;

  public RippleLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleEffect);
    buttonCircle = a.getBoolean(R.styleable.RippleEffect_buttonCircle, false);
    rippleColor = a.getColor(R.styleable.RippleEffect_rippleColor, 0x263E5061);
    // A missing attribute gives -1, and any value of zero or less turns the rounded clip off in
    // dispatchDraw.
    rippleRoundRadius = a.getDimensionPixelSize(R.styleable.RippleEffect_rippleRoundRadius, -1);
    a.recycle();

    this.effect = new RippleState(getContext());
    this.effect.setInvalidateListener(this);
    this.effect.clipToCircle = buttonCircle;
    this.effect.rippleColor = rippleColor;
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    // The clip uses rippleBounds from onSizeChanged; for example, a radius of 12 on a 200 by 80
    // view clips to the rectangle 0,0,200,80 with 12-pixel corners.
    if (rippleRoundRadius > 0) {
      Path path = new Path();
      path.addRoundRect(rippleBounds, rippleRoundRadius, rippleRoundRadius, Path.Direction.CW);
      canvas.clipPath(path);
    }
    if (effect != null && effectEnabled) {
      // Drawn before super.dispatchDraw, so the children are painted over the effect.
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
    rippleBounds = new RectF(0, 0, w, h);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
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
    // Can run from the LinearLayout constructor before effect is assigned, hence the null check.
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
