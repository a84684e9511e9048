/*
 * Sets a MediaControlView's บภ field to 3 when an animation starts and 2 when it ends, posting สณ
 * at the end if ศฟ is set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.media2.widget.MediaControlView;

public class MediaControlAnimatorListener extends AnimatorListenerAdapter {
    public final MediaControlView mView;
    
    public MediaControlAnimatorListener(MediaControlView view) {
        mView = view;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        mView.บภ = 2;
        if (mView.ศฟ) {
            mView.post(mView.สณ);
            // Clearing ศฟ stops a later animation end from posting again.
            mView.ศฟ = false;
        }
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        mView.บภ = 3;
    }
}
