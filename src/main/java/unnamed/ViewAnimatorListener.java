/*
 * Animator listener that, when a view's property animation ends, detaches itself and resets the
 * view's alpha to 1 and its translations to 0. It then calls two methods on the given animator
 * object and removes the holder's item from one of its collections.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewAnimatorListener extends AnimatorListenerAdapter {

    public final ue12ue2eue1c adapter;
    public final ue12ue2eue1c.ue27 holder;
    public final ViewPropertyAnimator animator;
    public final View view;


    public ViewAnimatorListener(ue12ue2eue1c defaultItemAnimator, ue12ue2eue1c.ue27 changeInfo, ViewPropertyAnimator viewPropertyAnimator, View v) {
        super();
        adapter=defaultItemAnimator;
        holder=changeInfo;
        this.animator=viewPropertyAnimator;
        this.view=v;
    }


    @Override
    public void onAnimationEnd(Animator animator) {
        // Clearing the listener first keeps this callback from running again if the same
        // ViewPropertyAnimator is reused.
        this.animator.setListener(null);
        // onAnimationEnd also runs on cancel, so these resets leave the view at rest either way.
        this.view.setAlpha(1.0f);
        this.view.setTranslationX(0.0f);
        this.view.setTranslationY(0.0f);
        adapter.ศ(this.holder.ฮ);
        adapter.ฐ.remove(this.holder.ฮ);
        adapter.ม();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // nothing to do when the change starts
    }
}
