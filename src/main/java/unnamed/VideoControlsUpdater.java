/*
 * Animator update listener that reads each frame's animated value as a Float and passes it to the
 * media control view's ฮ method.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.media2.widget.MediaControlView;

public class VideoControlsUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MediaControlView view;

    public VideoControlsUpdater(MediaControlView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float-valued animator; any other value type throws
        // ClassCastException.
        this.view.ฮ(((Float) animation.getAnimatedValue()).floatValue());
    }
}
