/*
 * Builds an ItemTouchHelper whose callback keeps items and the adapter in step. A move swaps two
 * list entries and notifies a move. A swipe removes one entry and notifies a removal. Every
 * gesture end calls dragCallback. The helper is attached to recyclerView and returned to the
 * caller.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Lets the user drag the rows of [recyclerView] into another order; [items] is the list [adapter]
 * shows and is reordered with the rows. With [isRemoveAfterSwipe] a row swiped up or down is
 * removed, otherwise rows do not swipe. [dragCallback] hears when a drag ends.
 */
fun <T> attachDragAndSwipe(
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>?,
    items: MutableList<T>,
    isRemoveAfterSwipe: Boolean,
    dragCallback: DragCallback?,
): ItemTouchHelper {
    val helper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // All four directions are allowed, so rows laid out in a grid can be dragged sideways
            // as well as up and down.
            val drag = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
            // A swipe flag of 0 turns swiping off entirely.
            val swipe = if (isRemoveAfterSwipe) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
            return makeMovementFlags(drag, swipe)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            // adapterPosition is NO_POSITION (-1) for a row that is being removed or is not laid
            // out yet. Such moves are refused, which also keeps the swap inside the list.
            if (from !in items.indices || to !in items.indices) return false
            // When each call moves a row by one place, a drag from 0 to 3 arrives as swaps 0↔1,
            // 1↔2 and 2↔3. The dragged item ends at 3, and the former items 1 to 3 each move up by
            // one.
            Collections.swap(items, from, to)
            adapter?.notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            // A position of -1, or any position outside items, removes nothing, and no removal is
            // notified.
            if (isRemoveAfterSwipe && position in items.indices) {
                items.removeAt(position)
                adapter?.notifyItemRemoved(position)
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            // clearView runs when any drag or swipe ends, whether or not the order changed, so
            // dragCallback hears every gesture end.
            super.clearView(recyclerView, viewHolder)
            dragCallback?.onDragEnd()
        }
    })
    helper.attachToRecyclerView(recyclerView)
    return helper
}
