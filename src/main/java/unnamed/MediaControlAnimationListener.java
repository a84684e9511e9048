/*
 * Tracks an animation on a MediaControlView by writing its บภ field: 3 when the animation starts
 * and 2 when it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.media2.widget.MediaControlView;

public class MediaControlAnimationListener extends AnimatorListenerAdapter {
    public final MediaControlView controlView;

    public MediaControlAnimationListener(MediaControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.controlView.บภ = 2;
        // If ศฟ is set, สณ is posted to the view's queue once and the flag is cleared, so a later
        // end does not post it again.
        if (this.controlView.ศฟ) {
            this.controlView.post(this.controlView.สณ);
            this.controlView.ศฟ = false;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.controlView.บภ = 3;
    }
}
