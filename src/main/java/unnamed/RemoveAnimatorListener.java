/*
 * Listener for an item-removal animation that, when the animation ends, restores the item view and
 * tells the owning item animator that this holder's removal has finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final DefaultItemAnimator owner;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator animator;
    public final View itemView;

    public RemoveAnimatorListener(DefaultItemAnimator ownerValue, RecyclerView.ViewHolder holderValue, ViewPropertyAnimator animatorValue, View itemViewValue) {
        this.owner = ownerValue;
        this.holder = holderValue;
        this.animator = animatorValue;
        this.itemView = itemViewValue;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Start does no work beyond checking that the owner is non-null.
        Objects.requireNonNull(this.owner);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the listener first keeps this listener from firing again if the same
        // ViewPropertyAnimator is reused for the view.
        this.animator.setListener(null);
        // Alpha returns to 1 so the view does not stay faded if it is shown again.
        this.itemView.setAlpha(1f);
        this.owner.dispatchRemoveFinished(this.holder);
        this.owner.mRemoveAnimations.remove(this.holder);
        this.owner.dispatchFinishedWhenDone();
    }
}
