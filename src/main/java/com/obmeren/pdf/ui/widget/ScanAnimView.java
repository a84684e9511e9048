/*
 * Overlays a scan line on a ConstraintLayout: after the children are drawn, dispatchDraw hands the
 * canvas to scanLaserDrawer until its progress reaches 1, then stops drawing it. The finish
 * listener fires when both the line has stopped and stopAnim is set. Whichever of the two setters
 * completes that pair invokes it, so setStopAnim may come before or after the line ends.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.DotAnimator;
import unnamed.f0;
import unnamed.r1;

public final class ScanAnimView extends ConstraintLayout {

  public boolean drawScanLaserLine = true;
  public boolean stopAnim;
  public r1<f0> animFinishListener;

  public final DotAnimator scanLaserDrawer;

  public ScanAnimView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scanLaserDrawer = new DotAnimator(this, true);

    scanLaserDrawer.duration = 5L;
    scanLaserDrawer.progress = 0.0f;
    int startColor = Color.parseColor("#45DDB2");
    // Same RGB as the start color with an alpha byte of 0x66, a translucent version of it.
    int endColor = Color.parseColor("#6645DDB2");
    scanLaserDrawer.startColor = startColor;
    scanLaserDrawer.endColor = endColor;
  }

  private final void setDrawScanLaserLine(boolean drawScanLaserLine) {
    // stopAnim is read before the flag changes, so the listener fires here only if a stop was
    // already requested when the line turns off.
    if (!drawScanLaserLine && stopAnim) {
      r1<f0> listener = this.animFinishListener;
      if (listener != null) {
        listener.invoke();
      }
    }
    this.drawScanLaserLine = drawScanLaserLine;
  }

  public final void setStopAnim(boolean stopAnim) {
    if (stopAnim && !drawScanLaserLine) {
      r1<f0> listener = this.animFinishListener;
      if (listener != null) {
        listener.invoke();
      }
    }
    this.stopAnim = stopAnim;
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (canvas != null && drawScanLaserLine) {
      // The cast truncates, so this matches any progress from 1.0 up to just below 2.0. The flag
      // is cleared, but this frame still draws; later frames skip the drawer.
      if ((int) scanLaserDrawer.progress == 1) {
        setDrawScanLaserLine(false);
      }
      scanLaserDrawer.draw(canvas);
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    scanLaserDrawer.setSize(w, h);
  }

  public final r1<f0> getAnimFinishListener() {
    return this.animFinishListener;
  }

  public final void setAnimFinishListener(r1<f0> animFinishListener) {
    this.animFinishListener = animFinishListener;
  }
}
