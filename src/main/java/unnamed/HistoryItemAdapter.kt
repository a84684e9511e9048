/*
 * Feeds history items of several layouts to a RecyclerView, where each item's view type is itself
 * a layout resource id. Each holder is stored in its root view's tag, and the shared click and
 * long-click handlers read that tag to forward the bound position and item to the listener.
 * Selection lives in each ListItem's selected flag. Detail-row checkboxes write that flag and
 * refresh the fragment's delete button and select-all checkbox, while setAllSelected and
 * isAllSelected work across the whole list. selectionMode takes effect on the next bind and on
 * later row clicks.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.function.history.item.HistoryItemFragment
import pdf.document.scanner.R

class HistoryItemAdapter(val context: Context, val activity: HistoryItemFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener, View.OnLongClickListener {
    /**
     * Assigning a new list does not by itself refresh the RecyclerView.
     */
    var items: List<ListItem<*>> = ArrayList()
    /**
     * When true, rows show checkboxes, the placeholder collapses to zero height, and row clicks
     * toggle checkboxes instead of reaching the listener.
     */
    var selectionMode: Boolean = false
    var listener: ItemActionListener? = null

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    interface ItemActionListener {
        fun onItemClick(position: Int, item: ListItem<*>?)
        fun onItemLongClick(position: Int, item: ListItem<*>?): Boolean
    }

    abstract class BaseItemHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Stays -1 until bind stores the position that click callbacks report.
         */
        var boundPosition: Int = -1
        var item: ListItem<*>? = null

        open fun bind(position: Int, item: ListItem<*>) {
            this.boundPosition = position
            this.item = item
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(i: Int): Int {
        // Each viewType must be one of the four layout ids handled in onCreateViewHolder, or
        // creation throws IllegalArgumentException.
        return items[i].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is BaseItemHolder) {
            return
        }

        holder.bind(position, items[position])
    }

    override fun onClick(view: View?) {
        (view?.tag as? BaseItemHolder)?.let {
            listener?.onItemClick(it.boundPosition, it.item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false so the RecyclerView adds the view itself.
        val view = inflater.inflate(viewType, parent, false)
        val holder =
            when (viewType) {
                R.layout.history_list_item_detail_data -> object : BaseItemHolder(view) {
                    private val thumbnail = view.findViewById<ImageView>(R.id.image_view)
                    private val thumbnailBackground = view.findViewById<ImageView?>(R.id.image_view_bg)
                    private val checkBox = view.findViewById<CheckBox?>(R.id.iv_check)
                    private val numberText = view.findViewById<TextView?>(R.id.tv_list_number)

                    init {
                        // The tag lets the change listener find whichever item this holder
                        // currently shows.
                        checkBox?.tag = this
                        checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
                            val itemHolder = buttonView?.tag as? BaseItemHolder
                            // The listener also runs when bind changes isChecked. After the flag
                            // is written, the whole list is rescanned. For example, with two
                            // PictureItems and one checked, delete is enabled and white; with none
                            // checked, it is disabled and uses list_not_del_color.
                            itemHolder?.item?.selected = isChecked
                            thumbnailBackground?.visibility = if (isChecked) View.VISIBLE else View.GONE

                            // update UI selected items
                            val selectedList = mutableListOf<ListItem<*>>()
                            items.forEach {
                                if (it.selected == true && it is PictureItem)
                                    selectedList += it
                            }
                            activity.bottomDeleteButton.isEnabled = selectedList.isNotEmpty()
                            val colorId = if (selectedList.isNotEmpty())
                                R.color.white
                            else
                                R.color.list_not_del_color
                            val color = ResourceUtils.getColor(colorId)
                            activity.bottomDeleteButton.setTextColor(color)

                            // isAllSelected counts every item with a non-null flag, not just
                            // PictureItems.
                            activity.selectAllCheckBox?.isChecked = this@HistoryItemAdapter.isAllSelected()
                            activity.selectAllCheckBox?.isSelected = this@HistoryItemAdapter.isAllSelected()
                        }

                        view.setOnLongClickListener(this@HistoryItemAdapter)
                        view.setOnClickListener {
                            // In selection mode a row click toggles its checkbox
                            if (this@HistoryItemAdapter.selectionMode)
                                checkBox?.let {
                                    it.isChecked = !it.isChecked
                                }
                            else
                                this@HistoryItemAdapter.onClick(view)
                        }
                    }

                    override fun bind(position: Int, item: ListItem<*>) {
                        super.bind(position, item)

                        // Detail rows require item.data to be a PictureConfig; any other type
                        // throws ClassCastException.
                        val imageRecord = item.data as PictureConfig
                        ImageLoader.with(activity).load(imageRecord.originalPath).into(thumbnail)
                        val number = position + 1
                        // Numbers are 1-based and padded to two digits: position 0 shows 01,
                        // position 9 shows 10.
                        numberText?.text = if (number < 10) "0$number" else number.toString()
                        checkBox?.visibility = if (this@HistoryItemAdapter.selectionMode) View.VISIBLE else View.GONE
                        checkBox?.isChecked = this.item?.selected == true
                    }
                }
                R.layout.history_list_item_empty -> object : BaseItemHolder(view) {

                }
                R.layout.history_list_item_placeholder -> object : BaseItemHolder(view) {
                    val placeholder = view.findViewById<FrameLayout>(R.id.fl_placeholder)
                    override fun bind(position: Int, item: ListItem<*>) {
                        super.bind(position, item)
                        // The placeholder is 95dp tall normally and 0 in selection mode.
                        val params = placeholder.layoutParams
                        if (selectionMode)
                            params.height = 0
                        else
                            params.height = ScreenUtils.dpToPx(95f)
                        placeholder.layoutParams = params
                    }
                }
                R.layout.history_list_add_item_data -> object : BaseItemHolder(view) {
                    init {
                        // The add row has no checkbox, so its clicks always reach onItemClick.
                        view.setOnClickListener(this@HistoryItemAdapter)
                    }
                }
                else ->
                    throw IllegalArgumentException("View type not recognized")
            }

        // onClick and onLongClick find the holder through this tag.
        view.tag = holder
        return holder
    }

    override fun onLongClick(view: View?): Boolean {
        (view?.tag as? BaseItemHolder)?.let {
            // Returns true only when a listener exists and consumes the long click.
            return listener?.onItemLongClick(it.boundPosition, it.item) == true
        }

        return false
    }

    fun setAllSelected(selected: Boolean) {
        for (item in items) {
            // Items with a null flag are not selectable and are left as they are; the full refresh
            // redraws every checkbox.
            if (item.selected != null)
                item.selected = selected
        }

        notifyDataSetChanged()
    }

    fun isAllSelected(): Boolean {
        var all = true
        var atLeastOne = false
        for (item in items) {
            // Items with a null flag are skipped. Flags true, true, null give true; true, false
            // give false; an empty list or all-null flags return false because atLeastOne stays
            // false.
            val checked = item.selected ?: continue
            all = all && checked
            atLeastOne = atLeastOne || checked
        }

        return atLeastOne && all
    }
}
