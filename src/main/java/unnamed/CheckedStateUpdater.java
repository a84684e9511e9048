/*
 * Listens for keyframe progress and shows a layer only while its progress animation is exactly at
 * 1.0, invalidating the host drawable whenever visibility flips.
 */
package unnamed;

public class CheckedStateUpdater implements KeyframeAnimatable.AnimationListener
{
    public final BaseLayer drawable;
    public final ProgressAnimation animator;

    public CheckedStateUpdater(BaseLayer drawable,  ProgressAnimation animator)
    {
        this.drawable = drawable;
        this.animator = animator;
    }

    @Override
    public void onProgressChanged()
    {
        BaseLayer drawable = this.drawable;
        ProgressAnimation animator = this.animator;

        // Visible only once the animation has reached its end value.
        boolean isDone = animator.currentValue() == 1.0F;

        // Comparing first skips the invalidation on frames where visibility stays the same.
        if (isDone != drawable.visible)
        {
            drawable.visible = isDone;
            drawable.hostDrawable.invalidateSelf();
        }

    }
}
