/*
 * Full-overlay container that spins a child image endlessly while shown and swallows every touch.
 * show and hide switch visibility and start or cancel the rotation.
 */
package com.obmeren.pdf.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import pdf.document.scanner.R;

public final class LoadingView2 extends FrameLayout implements View.OnTouchListener {
    public ObjectAnimator rotationAnimator;

    public LoadingView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        final ImageView iv = this.findViewById(R.id.iv_anim_view);
        if (iv != null) {
            // With only an end value, each cycle animates from the current rotation to 360
            // degrees.
            rotationAnimator = ObjectAnimator.ofFloat(iv, "rotation", new float[]{360.0f});
            rotationAnimator.setDuration(800L);
            // A repeat count of -1 is ObjectAnimator.INFINITE. With the linear interpolator and
            // 800 ms per turn, the speed stays constant.
            rotationAnimator.setRepeatCount(-1); // 无限重复
            rotationAnimator.setInterpolator(new LinearInterpolator());
        }

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch stops taps from reaching the views behind the overlay.
        return true;
    }

    public final void show() {
        setVisibility(VISIBLE);
        // If the image is missing from the layout, the animator stays null and show only changes
        // visibility.
        if (rotationAnimator != null) {
            rotationAnimator.start();
        }
    }

    public final void hide() {
        setVisibility(GONE);
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }
}
