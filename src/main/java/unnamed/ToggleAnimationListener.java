package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ToggleAnimationListener extends AnimatorListenerAdapter {
  public final AnimatedToggle owner;

  public ToggleAnimationListener(AnimatedToggle owner) {
    this.owner = owner;
  }

  /**
   * owner.checked is read only at the end, so the last value set during the animation is the one
   * applied.
   */
  @Override
  public void onAnimationEnd(Animator animator) {
    // Applies the pending checked state, then starts the follow-up animation.
    owner.checkView.setChecked(owner.checked);
    owner.animator.start();
  }
}
