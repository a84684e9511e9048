/*
 * Pairs state-spec arrays with value animators and clears the running-animator reference when that
 * animator finishes. addState stores each pair in insertion order and attaches one shared listener
 * to each animator. Within this class, only that listener writes runningAnimator, and it only ever
 * sets it to null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/** Keeps track of state sets and the animators associated with them. */
public final class AnimatorStateTracker {
  public final ArrayList<AnimatorStateTracker.StateEntry> entries =
      new ArrayList<AnimatorStateTracker.StateEntry>();

  public AnimatorStateTracker.StateEntry lastEntry = null;

  public ValueAnimator runningAnimator = null;

  public final Animator.AnimatorListener animatorListener =
      new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
          // Identity check: an animator that ends while it is not the current one leaves
          // runningAnimator untouched, so a stale animator finishing late cannot clear a newer
          // one.
          if (runningAnimator == animator) {
            runningAnimator = null;
          }
        }
      };

  /** Adds a state to keep track of along with its associated Animator. */
  public void addState(int[] specs, ValueAnimator animator) {
    AnimatorStateTracker.StateEntry entry = new AnimatorStateTracker.StateEntry(specs, animator);
    // The same listener instance is added to every animator registered here.
    animator.addListener(animatorListener);
    entries.add(entry);
  }

  public static class StateEntry {
    public final int[] states;
    public final ValueAnimator animator;

    public StateEntry(int[] states, ValueAnimator animator) {
      this.states = states;
      this.animator = animator;
    }
  }
}
