package unnamed

import android.view.View

class GalleryClickListener(
    val adapter: GalleryItemAdapter,
    val holder: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        val items = adapter.getItems()
        val DataItem = ListUtils.getItem(items, holder.getAdapterPosition())

        val sl = adapter.selectionListener

        // In mode 2 a click only toggles the item, and the normal select path below is skipped.
        if (sl != null && sl.mode() == 2) {
            sl.toggle(DataItem)
            return
        }

        // Clicking an already selected view does nothing here.
        if (!v.isSelected) {
            val selectionListener = adapter.selectionListener
            if (selectionListener == null || !selectionListener.isLimitReached()) {
                val vh = holder as? MediaItemViewHolder ?: return
                v.isSelected = true
                // The count includes this item, e.g. 2 already selected gives 3.
                val selectionCount = (adapter.selectionListener?.selectedCount() ?: 0) + 1
                adapter.bindSelection(vh, true, selectionCount)
                adapter.selectionListener?.setItemSelected(DataItem, true)
            }
        }
    }
}
