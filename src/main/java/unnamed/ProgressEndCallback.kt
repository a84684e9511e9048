/*
 * When the first animation ends, starts a second, slower run from the view's current progress up
 * to 99.
 */
package unnamed

import com.obmeren.pdf.ui.widget.ProgressLoadingAnimationView

/**
 * Runs when a loading progress animation has reached its target: from there the progress keeps
 * creeping towards 99% over [duration] ms, so it never stands still and never claims 100% before
 * the work is done.
 */
class ProgressEndCallback(
    private val view: ProgressLoadingAnimationView,
    private val duration: Long
) : Runnable {
    override fun run() {
        // At 99 or more nothing starts, so a late run does not pull a full bar back.
        if (view.currentProgress < 99) {
            view.animateProgress(view.currentProgress, 99, duration, null)
        }
    }
}
