/*
 * Detects the soft keyboard from layout. On each global layout, KeyboardLayoutListener measures
 * how much of the root view the visible window frame leaves out. It passes the result to
 * KeyboardObserver.update, which tells the listener only when the result differs from the last
 * one.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/** Tells its [listener] when the soft keyboard appears or goes away. */
class KeyboardObserver {
    interface Listener {
        fun onVisibilityChanged(visibility: Boolean)
    }

    var listener: Listener? = null

    /** The last state told, so the listener hears only changes. */
    var keyboardVisible = false
        private set

    fun update(visible: Boolean) {
        if (visible == keyboardVisible) return
        keyboardVisible = visible
        listener?.onVisibilityChanged(visible)
    }
}

/**
 * Fed by every layout pass of [contentView]: the keyboard counts as shown when the visible part of
 * the window is more than a quarter shorter than the view's root.
 */
class KeyboardLayoutListener(
    private val observer: KeyboardObserver,
    private val contentView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rootHeight = contentView.rootView.height
        if (rootHeight <= 0) return
        val visible = Rect()
        contentView.getWindowVisibleDisplayFrame(visible)
        val hidden = rootHeight - visible.height()
        // Example: with a root of 2000 px and a visible frame of 1200 px, 800 px are hidden. That
        // exceeds 500, so the keyboard counts as shown. A 100 px navigation bar alone stays under
        // 500.
        observer.update(hidden > rootHeight / 4)
    }
}
