/*
 * Makes a floating add button whose icon rotates between 0 and 135 degrees, driven by animators it
 * hands to its FloatingActionsMenu. getIconDrawable wraps the parent's icon in a rotating drawable
 * and stores it in the menu. It registers the expand animator with menu.ฐ and the collapse
 * animator with menu.ล. บ copies four of the menu's values into inherited fields before the
 * parent's บ runs.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class RotatingAddButton extends AddFloatingActionButton {
  public final FloatingActionsMenu menu;

  public RotatingAddButton(FloatingActionsMenu menu, Context context) {
    // The menu must be set before the super constructor builds the icon.
    this.menu = menu;
    super(context, null);
  }

  @Override
  public Drawable getIconDrawable() {
    final FloatingActionsMenu.RotatingDrawable rotatingDrawable =
        new FloatingActionsMenu.RotatingDrawable(super.getIconDrawable());
    menu.บภ = rotatingDrawable;

    final OvershootInterpolator interpolator = new OvershootInterpolator();

    // Collapse turns the icon back from 135 to 0 degrees and expand turns it from 0 to 135. The
    // overshoot interpolator lets each animation pass its end value briefly before it settles.
    final ObjectAnimator collapseAnimator = ObjectAnimator.ofFloat(rotatingDrawable, "rotation", 135f, 0f);
    final ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(rotatingDrawable, "rotation", 0f, 135f);

    collapseAnimator.setInterpolator(interpolator);
    expandAnimator.setInterpolator(interpolator);

    menu.ฐ.play(expandAnimator);
    menu.ล.play(collapseAnimator);

    return rotatingDrawable;
  }

  @Override
  public void บ() {
    ย = menu.ป;
    ถ = menu.ท;
    บ = menu.ม;
    ผ = menu.ฒ;
    super.บ();
  }
}
