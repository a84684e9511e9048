/*
 * Plain mutable animation state for a view. Only updateSize acts, recording the new size and
 * invalidating the view.
 */
package unnamed

import android.view.View

/**
 * The splash view's dot animation state: its progress (0..1) advances one step per [frameDelay]
 * ms while running, in [primaryColor] over [secondaryColor], and follows the view's size.
 */
class DotAnimator(private val view: View, private val loop: Boolean) {
    /**
     * 16 ms is about one frame at 60 Hz.
     */
    var frameDelay = 16L
    var progress = 0f
    var primaryColor = 0
    var secondaryColor = 0
    var width = 0
        private set
    var height = 0
        private set

    fun updateSize(w: Int, h: Int) {
        width = w
        height = h
        // Invalidating schedules a redraw, so the next draw uses the new size.
        view.invalidate()
    }
}
