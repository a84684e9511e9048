/*
 * Full-overlay container that shows a Lottie animation while visible and swallows every touch so
 * views underneath cannot be used.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import pdf.document.scanner.R;

public class LoadingView extends FrameLayout implements View.OnTouchListener {
    public LottieAnimationView animationView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // show and hide rely on this lookup, so the inflated layout must contain a child with this
        // id.
        animationView = findViewById(R.id.anim_view);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch stops taps from reaching the views behind the overlay.
        return true;
    }

    public void show() {
        setVisibility(VISIBLE);
        animationView.playAnimation();
    }

    public void hide() {
        this.setVisibility(GONE);
        this.animationView.cancelAnimation();
    }
}
