/*
 * RelativeLayout that paints a RippleState effect behind its children and can clip itself to a
 * rounded rectangle. The constructor reads the circle flag, ripple color and corner radius from
 * the RippleEffect attributes and registers the view as the effect's invalidate listener.
 * onSizeChanged feeds the new size to the effect's hotspot bounds and to rippleBounds, and touch
 * and drawable-state changes are passed on while effectEnabled is true. dispatchDraw clips, draws
 * the effect, then draws the children.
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
import android.widget.RelativeLayout;

import com.android.absbase.utils.R;

import unnamed.RippleState;

public class RippleRelativeLayout extends RelativeLayout implements RippleState.InvalidateListener {

  public RippleState effect;
  public boolean effectEnabled = true;
  public boolean buttonCircle;
  public int rippleColor;
  public RectF rippleBounds;
  public int rippleRoundRadius;

  public RippleRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleEffect);
    buttonCircle = a.getBoolean(R.styleable.RippleEffect_buttonCircle, false);
    rippleColor = a.getColor(R.styleable.RippleEffect_rippleColor, 0x263E5061);
    rippleRoundRadius = a.getDimensionPixelSize(R.styleable.RippleEffect_rippleRoundRadius, -1);
    a.recycle();

    this.effect = new RippleState(getContext());
    this.effect.setInvalidateListener(this);
    this.effect.clipToCircle = buttonCircle;
    this.effect.rippleColor = rippleColor;
    // A software layer means the rounded clipPath and the effect are both drawn on a software
    // canvas.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    // Only a positive radius clips; for example, radius 8 on a 100 by 40 view keeps drawing inside
    // a 100 by 40 rounded rectangle with 8-pixel corners, while the -1 default skips the clip.
    if (rippleRoundRadius > 0) {
      Path path = new Path();
      path.addRoundRect(rippleBounds, rippleRoundRadius, rippleRoundRadius, Path.Direction.CW);
      canvas.clipPath(path);
    }
    if (effect != null && effectEnabled) {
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
    // Rebuilt on every size change so the clip in dispatchDraw matches the current width and
    // height.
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
    // Only the mask field is replaced; when the effect has no bounds yet, the drawable stays
    // unsized and maskDirty is left as it was.
    this.effect.mask = resId;
    Rect bounds = this.effect.bounds;
    if (bounds != null) {
      this.effect.maskDirty = false;
      resId.setBounds(bounds);
    }
  }

}
