/*
 * Listens for BottomAppBar animations and reacts only to their start. It passes the start event to
 * the object in the bar's ฤส field, then sets the bar's floating action button's translationX to
 * the value from BottomAppBar.มธ.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 浮动动作按钮（FAB）平移动画监听器 该类用于监听BottomAppBar中浮动动作按钮（FAB）的平移动画，以便在动画开始时同步执行额外的操作。
 * 主要功能：
 * 在动画开始时转发事件，并更新FAB的水平平移位置。
 */
public class FabTranslationListener extends AnimatorListenerAdapter {
  public final BottomAppBar bar;

  /**
   * The other callbacks keep the empty implementations from AnimatorListenerAdapter.
   */
  @Override
  public void onAnimationStart(Animator animator) {
    this.bar.ฤส.onAnimationStart(animator);
    FloatingActionButton fab = this.bar.ฯฒ();
    // When the bar returns no button, only the forwarding happens.
    if (fab != null) {
      fab.setTranslationX(BottomAppBar.มธ(this.bar));
    }

  }

  public FabTranslationListener(BottomAppBar bar) {
    super();
    this.bar = bar;
  }
}
