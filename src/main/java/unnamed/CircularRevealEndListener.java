/*
 * Animator listener that sets the child's reveal radius to Float.MAX_VALUE when the animation
 * ends, leaving nothing clipped. The behavior argument is accepted but not stored.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

public class CircularRevealEndListener extends AnimatorListenerAdapter {
    public final CircularReveal child;

    public CircularRevealEndListener(FabTransformationBehavior behavior, CircularReveal child) {
        this.child = child;
    }

    // Leaves the reveal fully open once the animation ends.
    @Override
    public void onAnimationEnd(Animator animation) {
        CircularReveal.RevealInfo revealInfo = child.getRevealInfo();
        // Float.MAX_VALUE acts as an unbounded radius, larger than any view.
        revealInfo.radius = Float.MAX_VALUE;
        child.setRevealInfo(revealInfo);
    }
}
