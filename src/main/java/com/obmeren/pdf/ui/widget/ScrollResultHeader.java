/*
 * Inflates layout_ocr_result_header into itself and turns vertical drags into callbacks. A press
 * stores its Y and calls onDown, and each move reports its distance from that stored Y to
 * verticalOffset.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import pdf.document.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScrollResultHeader extends FrameLayout {
  public Function1<? super Float, Unit> verticalOffset;
  public Function0<Unit> onDown;

  public ScrollResultHeader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScrollResultHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.layout_ocr_result_header, this);
  }

  public float downY;

  public final float getDownY() {
    return this.downY;
  }

  public final void setDownY(float downY) {
    this.downY = downY;
  }

  public final Function0<Unit> getOnDown() {
    return this.onDown;
  }

  public final void setOnDown(Function0<Unit> onDown) {
    this.onDown = onDown;
  }

  public final Function1<Float, Unit> getVerticalOffset() {
    return (Function1) this.verticalOffset;
  }

  public final void setVerticalOffset(Function1<? super Float, Unit> verticalOffset) {
    this.verticalOffset = verticalOffset;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // getActionMasked strips the pointer index bits. A second finger's events arrive as pointer
    // actions and fall to the default branch.
    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getY();
        Function0<Unit> onDown = this.onDown;
        if (onDown != null) {
          onDown.invoke();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        float offset = event.getY();
        Function1<? super Float, Unit> verticalOffset = this.verticalOffset;
        if (verticalOffset != null) {
          // Negative when dragging up: a press at y=120 followed by a move to y=80 reports -40.
          // Each move is measured from the press, not from the previous move.
          verticalOffset.invoke(offset - downY);
        }
        break;
      default:
        break;
    }
    // Consuming every event, including the down, keeps the following move events coming to this
    // view.
    return true;
  }
}
