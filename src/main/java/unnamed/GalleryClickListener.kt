/*
 * Handles a click on a gallery cell. In capture mode 2 it returns the clicked item straight away;
 * otherwise it marks an unselected media cell as selected while the selection limit allows.
 */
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

        // In mode 2 (single page) a click returns the item at once, skipping the select path below.
        if (sl != null && sl.getCaptureMode() == 2) {
            sl.finishWithItem(DataItem)
            return
        }

        // Clicking an already selected view does nothing here, since there is no deselect path.
        if (!v.isSelected) {
            val selectionListener = adapter.selectionListener
            if (selectionListener == null || !selectionListener.isLimitReached) {
                val vh = holder as? MediaItemViewHolder ?: return
                v.isSelected = true
                // The count includes this item before setItemChecked records it: with 2 already
                // selected, the cell is bound with 3.
                val selectionCount = (adapter.selectionListener?.selectedCount ?: 0) + 1
                adapter.bindSelection(vh, true, selectionCount)
                adapter.selectionListener?.setItemChecked(DataItem, true)
            }
        }
    }
}
