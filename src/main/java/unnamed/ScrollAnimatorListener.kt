/*
 * Turns the end of an animation into a plain callback. It also fires on cancel, because Android
 * calls onAnimationEnd after onAnimationCancel.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Runs [onEnd] when the result view's hint animation on [view] ends. */
class ScrollAnimatorListener(private val view: View, private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }
}
