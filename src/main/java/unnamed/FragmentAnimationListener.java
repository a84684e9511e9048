/*
 * When a fragment's exit animation ends, it moves the fragment on to the state it was waiting for.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

public class FragmentAnimationListener implements Animation.AnimationListener {
    public final ViewGroup container;
    public final Fragment fragment;
    public final FragmentStateHost manager;

    public FragmentAnimationListener(FragmentStateHost fragmentManager, ViewGroup viewGroup, Fragment fragment) {
        this.manager = fragmentManager;
        this.container = viewGroup;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting to the container defers the state change until after the animation framework has
        // finished its end callback.
        this.container.post(new Runnable() {
            @Override
            public void run() {
                // The fragment moves on only if it is still marked as animating away, so a
                // fragment already moved on is left alone.
                if (FragmentAnimationListener.this.fragment.getAnimatingAway() != null) {
                    // The marker is cleared before moveToState, so the fragment is no longer seen
                    // as animating when its state changes.
                    FragmentAnimationListener.this.fragment.setAnimatingAway(null);
                    FragmentAnimationListener fragmentAnimationListener = FragmentAnimationListener.this;
                    FragmentStateHost fragmentManager = fragmentAnimationListener.manager;
                    Fragment fragment = fragmentAnimationListener.fragment;
                    fragmentManager.moveToState(fragment, fragment.getStateAfterAnimating(), 0, 0, false);
                }
            }
        });
    }
}
