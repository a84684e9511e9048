/*
 * Listens to the wheel's spin animation. At the start it dims the start button and cancels the
 * pulse animation. At the end it waits one second, reports layout.selectedIndex to the callback,
 * then resets the index to -1 and clears running.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.obmeren.pdf.ui.widget.PrizeWheelLayout;

public final class PrizeWheelAnimatorListener implements Animator.AnimatorListener {
    public final PrizeWheelLayout layout;
    public final PrizeWheelLayout.PrizeWheelListener callback;

    public PrizeWheelAnimatorListener(PrizeWheelLayout layout, PrizeWheelLayout.PrizeWheelListener callback) {
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.getStartButton().setAlpha(0.3f);
        ValueAnimator va = layout.pulseAnimator;
        if (va != null) {
            va.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The index is read before it is reset to -1, so the callback receives the chosen
                // value.
                callback.onPrizeSelected(layout.selectedIndex);
                layout.selectedIndex = -1;
                layout.running = false;
            }
        }, 1000);

    }

    /**
     * Does nothing here; the state reset relies on onAnimationEnd, which Android also calls after
     * a cancel.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

}
