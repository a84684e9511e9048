/*
 * Holds the filter beans, a selection set of at most one index and a preview bitmap per filter
 * name, and binds each row from them. Every selection change, by tap or by selectPosition, clears
 * the set, adds the index, redraws all rows and then fires onItemClick. Previews are keyed by bean
 * name, so beans sharing a name share a preview, and a missing entry shows no image.
 */
package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.function.filter.FilterCoverView
import pdf.document.scanner.R

/**
 * The filter list: one [FilterCoverView] per filter with its name and a preview of the page
 * through it. One position at most is selected. A filter that needs the subscription shows the
 * crown while the user has none, and tapping it opens the subscription screen instead of choosing
 * it.
 */
class FilterAdapter : RecyclerView.Adapter<FilterAdapter.Holder>() {

    var items: ArrayList<FilterBean> = ArrayList()

    /** The selected positions: empty, or the one chosen filter. */
    val selection: MutableSet<Int> = LinkedHashSet()

    /** Previews by filter name, made from the page by the filter screen. */
    val previews: MutableMap<String?, Bitmap?> = HashMap()

    var onItemClick: ((FilterBean) -> Unit)? = null

    class Holder(val coverView: FilterCoverView) : RecyclerView.ViewHolder(coverView)

    @Suppress("UNCHECKED_CAST")
    @JvmName("getItemsAs")
    fun <T> getItems(): List<T> = items as List<T>

    /** Selects [position] and chooses its filter, as a tap would, but without the subscription check. */
    fun selectPosition(position: Int) {
        val bean = items.getOrNull(position) ?: return
        selection.clear()
        selection.add(position)
        /**
         * The whole list is redrawn so that the row selected before also loses its highlight.
         */
        notifyDataSetChanged()
        onItemClick?.invoke(bean)
    }

    fun isLocked(bean: FilterBean): Boolean = bean.needBuy && !BillingHelper.isBillingEnabled()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false) as FilterCoverView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = items[position]
        val view = holder.coverView
        // Rows in the selection get state 2, all other rows state 1.
        view.updateState(if (position in selection) 2 else 1)
        view.textView?.text = bean.name
        view.imageView?.setImageBitmap(previews[bean.name])
        view.crownView?.visibility = if (isLocked(bean)) View.VISIBLE else View.GONE
        view.setOnClickListener {
            // The position is read at click time, not captured at bind, so a row that has moved
            // since binding still resolves to its current item; NO_POSITION (-1) fails getOrNull
            // and the tap is ignored.
            val index = holder.bindingAdapterPosition
            val clicked = items.getOrNull(index) ?: return@setOnClickListener
            // The lock is checked again at click time, so a subscription bought after binding
            // unlocks the tap.
            if (isLocked(clicked)) {
                BillingHelper.showBillingDialog(it.context, "filter_item_premium")
                return@setOnClickListener
            }
            selection.clear()
            selection.add(index)
            notifyDataSetChanged()
            onItemClick?.invoke(clicked)
        }
    }
}
