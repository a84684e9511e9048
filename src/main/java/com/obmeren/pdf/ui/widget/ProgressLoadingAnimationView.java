/*
 * A FrameLayout that inflates a layout with a percentage label and shows forward-only progress
 * from 0 to 100. setProgress updates the label and currentProgress through DelayedTask.
 * animateProgress feeds ValueAnimator values into setProgress, replacing any earlier animation and
 * starting it through post(). The view consumes every touch, so views beneath it get none.
 */
package com.obmeren.pdf.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import pdf.document.scanner.R;

import unnamed.DelayedRunnable;
import unnamed.DelayedTask;

public class ProgressLoadingAnimationView extends FrameLayout {
    public ValueAnimator animator;

    /**
     * Updated only inside the runnable handed to DelayedTask, so setProgress compares against the
     * last value actually applied.
     */
    public int currentProgress;

    public int targetProgress = 80;

    public TextView progressText;

    public ProgressLoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animator != null) {
            this.animator.cancel();
            this.animator.removeAllUpdateListeners();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // progressText exists only after inflation, so setProgress and setTextColor depend on
        // onFinishInflate having run.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_detecting, this);
        this.progressText = (TextView)findViewById(R.id.progress_text);
    }

    public void setProgress(final int progress) {
        // Progress only moves forward and never above 100; an equal value is accepted. For
        // example, with currentProgress 40, a call with 30 is ignored and a call with 40 is
        // applied again.
        if (progress < this.currentProgress || progress > 100)
            return;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ProgressLoadingAnimationView.this.currentProgress = progress;
                ProgressLoadingAnimationView.this.progressText.setText(progress + "%");
            }
        };
        // The label and currentProgress are not changed here directly but in the runnable passed
        // to DelayedTask.
        DelayedTask.executeAfterDefaults(new DelayedRunnable(runnable, 0L, 1, 0L, 1), 0L, 1, null);
        // Reaching 100 stops any running animation. Cancelling a ValueAnimator also reports
        // onAnimationEnd, so the onEnd callback still runs.
        if (progress == 100 && this.animator != null) {
            this.animator.cancel();
            this.animator.removeAllUpdateListeners();
        }
    }

    public void setTextColor(int color) {
        this.progressText.setTextColor(color);
    }

    /**
     * Any earlier animation is cancelled first, which also fires its onEnd. Values pass through
     * setProgress, so those below currentProgress are dropped: animating 0 to 100 from a current
     * value of 50 changes the label only from 50 upward.
     */
    public final void animateProgress(int from, int to, long duration, final Runnable onEnd) {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator.removeAllUpdateListeners();
        }
        this.animator = ValueAnimator.ofInt(from, to);
        this.animator.setDuration(duration);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ProgressLoadingAnimationView.this.setProgress(value);
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after a normal finish and also after a cancel, including the cancel that
                // setProgress(100) triggers.
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}
        });
        // The start is posted to the view's message queue rather than made at once.
        post(new Runnable() {
            @Override
            public void run() {
                ProgressLoadingAnimationView.this.animator.start();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true swallows every touch, so views underneath cannot be tapped while this
        // view is showing.
        return true;
    }
}
