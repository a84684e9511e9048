/*
 * Runnable that shows a view and then starts the animator set it was given.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

public final class AnimationStarter implements Runnable {
  public final View view;
  public final AnimatorSet animatorSet;

  @Override
  public final void run() {
    View view = this.view;
    AnimatorSet set = this.animatorSet;
    // Made visible first so the animation starts on a view that is already shown.
    view.setVisibility(View.VISIBLE);
    set.start();
  }

  public AnimationStarter(View view, AnimatorSet animatorSet) {
    this.view = view;
    this.animatorSet = animatorSet;
  }
}
