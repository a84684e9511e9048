/*
 * Copies each animated value onto the host's target view as both X and Y scale, so the view scales
 * evenly. The animator must produce Float values or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

public class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final ScaleAnimationHost owner;

    public ScaleAnimatorListener(ScaleAnimationHost owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        float scaleValue = (Float) valueAnimator.getAnimatedValue();

        owner.targetView.setScaleX(scaleValue);
        owner.targetView.setScaleY(scaleValue);
    }
}
