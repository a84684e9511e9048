/*
 * Sizes grid cells by asking the list's adapter for each position's view type. Example: with
 * spanCount 4, a tag takes 4 columns and a photo takes 1.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdf.document.scanner.R

/**
 * Spans of the gallery grid of [fragment]: a date tag (view type 1) fills the row of [spanCount]
 * columns, a photo takes one column.
 */
class GallerySpanSizeLookup(private val spanCount: Int, private val fragment: Fragment) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // The adapter is found through the fragment's view on every call. Before the view exists,
        // or after it is gone, every item takes one column.
        val adapter = fragment.view?.findViewById<RecyclerView>(R.id.image_list_view)?.adapter
        return if (adapter != null && adapter.getItemViewType(position) == 1) spanCount else 1
    }
}
