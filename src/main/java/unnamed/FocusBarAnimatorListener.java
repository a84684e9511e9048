/*
 * Ties the focus bar's visibility to an animator's start and end through the bar's hide runnable.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.obmeren.pdf.ui.widget.CameraFocusLightBar;

/**
 * The focus bar's pop-in animation: the bar shows when it starts and hides again 5 s after it ends,
 * on the bar's own handler, so a drag of the bar (which re-arms that hide) keeps it up.
 */
public final class FocusBarAnimatorListener extends AnimatorListenerAdapter {
    private final CameraFocusLightBar bar;

    public FocusBarAnimatorListener(CameraFocusLightBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Cancels a pending hide, so a bar already counting down is not hidden while it animates
        // in again.
        bar.handler.removeCallbacks(bar.hideRunnable);
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removing first keeps exactly one hide pending.
        bar.handler.removeCallbacks(bar.hideRunnable);
        bar.handler.postDelayed(bar.hideRunnable, 5000L);
    }
}
