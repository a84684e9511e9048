/*
 * Adds equal side insets to every item, so with margin 16 adjacent pages sit 32 pixels apart; top
 * and bottom stay 0.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [margin] pixels on the left and right of every page. */
class PageMarginDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = margin
        outRect.right = margin
    }
}
