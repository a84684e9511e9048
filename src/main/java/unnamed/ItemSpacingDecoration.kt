/*
 * Each side of every item gets 4dp, so two neighbouring items are 8dp apart and the grid's outer
 * edges get 4dp.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.utils.dpToPx

/** An 8dp gap around each item of a grid. */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = dpToPx(4)
        outRect.set(gap, gap, gap, gap)
    }
}
