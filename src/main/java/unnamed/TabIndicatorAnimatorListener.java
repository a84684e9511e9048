/*
 * Applies tab-indicator animation events to the indicator state that a bridged callback refers to.
 * target must be an AnimatorListenerBridge whose callback is a TabLayout$IndicatorState$2; any
 * other type fails with ClassCastException when an event arrives.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obmeren.pdf.compat.tab.TabLayout;
import com.obmeren.pdf.compat.tab.TabLayout$IndicatorState$2;

import java.util.Objects;

public class TabIndicatorAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatorWrapper.AnimatorHandle.Listener target;

    public TabIndicatorAnimatorListener(final TabIndicatorHost indicatorHost,
                                        final AnimatorWrapper.AnimatorHandle.Listener listener) {
        target = listener;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Start and cancel change nothing; they only throw NullPointerException if the bridge's
        // callback is null.
        Objects.requireNonNull((AnimatorWrapper.AnimatorCallback) ((AnimatorListenerBridge) target).callback);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        final TabLayout$IndicatorState$2 listener =
                (TabLayout$IndicatorState$2) ((AnimatorListenerBridge) target).callback;
        final TabLayout.IndicatorState holder = listener.this$1;
        // On end the animation is settled: the callback's captured position becomes the showing
        // value and the fraction resets to 0.
        holder.mIndicatorShowingValue = listener.val$position;
        holder.mIndicatorShowingFraction = 0f;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Objects.requireNonNull((AnimatorWrapper.AnimatorCallback) ((AnimatorListenerBridge) target).callback);
    }
}
