/*
 * Copies each animated integer value onto the alpha of the shine view's gradient background, and
 * does nothing while that background is unset.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

import com.obmeren.pdf.ui.widget.ShineImageView;

public final class ShineAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
   public final ShineImageView shineView;

   @Override
   public final void onAnimationUpdate(ValueAnimator it) {
      ShineImageView view = this.shineView;
      // The cast requires the animator to produce Integer values; Drawable alpha runs from 0 to
      // 255.
      int alpha = (Integer)it.getAnimatedValue();
      GradientDrawable background = view.gradientBackground;
      if (background != null) {
         background.setAlpha(alpha);
      }

   }

   public ShineAlphaUpdater(ShineImageView view) {
      super();
      this.shineView = view;
   }
}
