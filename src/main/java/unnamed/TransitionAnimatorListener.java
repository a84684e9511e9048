/*
 * Keeps a transition's ภ collection in step with its animators: each starting animator is added,
 * and on end it is removed from ภ and from the shared runningAnimators map.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.transition.Transition;

public class TransitionAnimatorListener extends AnimatorListenerAdapter {
    public final IndexedMap runningAnimators;
    public final Transition transition;

    public TransitionAnimatorListener(Transition transition, IndexedMap runningAnimators) {
        this.transition = transition;
        this.runningAnimators = runningAnimators;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.transition.ภ.add(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // runningAnimators is only cleared here; nothing is added to it on start.
        this.runningAnimators.remove(animation);
        this.transition.ภ.remove(animation);
    }
}
