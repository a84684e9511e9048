/*
 * Sets the horizontal gaps from one dimension resource.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import pdf.document.scanner.R

/** Spaces the filter list's items: a full gap before the first and after the last, half a gap between. */
class FilterItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = parent.resources.getDimensionPixelSize(R.dimen.filter_item_space)
        val position = parent.getChildAdapterPosition(view)
        // With one item, position 0 is also last and gets the full gap on both sides. With three
        // items and a 16 px gap, the left offsets are 16, 8, 8 and the right offsets 8, 8, 16.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) space else space / 2
        outRect.right = if (position == last) space else space / 2
    }
}
