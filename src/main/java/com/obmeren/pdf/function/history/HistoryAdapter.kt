/*
 * Drives a RecyclerView history list of mixed rows: year and date headers, files, folders, ad
 * banners, a placeholder, an empty-search row and an entrance row that opens or installs a
 * separate reader app. Each ListItem's viewType is a layout resource, which onCreateViewHolder
 * inflates and maps to a holder. The holder is stored in its view's tag so that the shared click
 * handlers can recover its position and item. Holders read the adapter's isSelectMode and
 * isSearching at bind time. Clicks, long clicks, swipe actions and the entrance close button all
 * go to OnItemActionListener with an action string, and checkbox changes update selection and the
 * fragment's bulk-action buttons.
 */
package com.obmeren.pdf.function.history

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.ad.FlowAdView
import com.obmeren.pdf.function.history.item.SlideRecyclerView
import com.obmeren.pdf.ui.HistoryFragment
import com.obmeren.pdf.utils.dpToPxFloat
import java.text.SimpleDateFormat
import java.util.Locale
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.DateUtils
import unnamed.EventLogger
import unnamed.FileItem
import unnamed.FileListItem
import unnamed.ImageLoader
import unnamed.IntentLauncher2
import unnamed.ListItem
import unnamed.NativeAdHolder
import unnamed.PrefsManager
import unnamed.ResourceUtils
import unnamed.ScreenUtils
import unnamed.ShareHelper

/**
 * The adapter is its own click and long-click listener. Both handlers find the bound holder
 * through view.tag, which is set when the holder is created.
 */
class HistoryAdapter(private val context: Context, private val fragment: HistoryFragment,
                     private val isSearching: Boolean, private val lifecycleOwner: LifecycleOwner) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(), View.OnClickListener, View.OnLongClickListener, LifecycleObserver {

    private var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Each entry's viewType must be one of the layout ids handled in onCreateViewHolder. Any other
     * value throws there.
     */
    var items: MutableList<ListItem<*>> = ArrayList()
    /**
     * Only written by onLifecycle. Nothing in the adapter reads it back.
     */
    private val lifecycleEvent = MutableLiveData<Lifecycle.Event>()
    /**
     * Read only while binding, so rows show a change only after they are rebound, for example
     * through setAllSelected or notifyDataSetChanged.
     */
    var isSelectMode: Boolean = false
    /**
     * When null, every click, long click and swipe action is silently dropped.
     */
    var itemActionListener: OnItemActionListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is BaseViewHolder) {
            return
        }
        // Holders that are not a BaseViewHolder are left unbound. Every holder that
        // onCreateViewHolder can return is one.
        holder.bind(position, items[position])
    }

    override fun onClick(view: View?) {
        (view?.tag as? BaseViewHolder)?.let {
            // A null action marks a plain tap on a row, as distinct from the named swipe or close
            // actions.
            itemActionListener?.onItemAction(it.itemPosition, it.item, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is itself the layout id, so it can be inflated directly without a lookup
        // table.
        val view = inflater.inflate(viewType, parent, false)
        val holder = when (viewType) {
            R.layout.history_list_item_search_empty -> {
                SearchEmptyViewHolder(view)
            }
            R.layout.history_list_item_jump_reader -> {
                JumpReaderViewHolder(view)
            }
            R.layout.history_list_item_folder -> {
                FolderViewHolder(view)
            }
            R.layout.history_list_item_file -> {
                FileViewHolder(view)
            }
            R.layout.history_list_item_date -> {
                DateViewHolder(view)
            }
            R.layout.ad_item_bar -> {
                AdViewHolder(view)
            }
            R.layout.history_list_item_placeholder -> {
                PlaceholderViewHolder(view)
            }
            R.layout.history_list_item_year -> {
                YearViewHolder(view)
            }
            else -> throw IllegalArgumentException("View type not recognized")
        }
        // onClick and onLongClick rely on this tag to find the holder, and so its itemPosition and
        // item, from the clicked view.
        view.tag = holder
        return holder
    }

    /**
     * Every owner event is relayed into lifecycleEvent. JumpReaderViewHolder instances observe the
     * owner's lifecycle directly to pause, resume or cancel their animators.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onLifecycle(owner: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleEvent.value = event
    }

    override fun onLongClick(view: View?): Boolean {
        (view?.tag as? BaseViewHolder)?.let {
            // The listener's answer decides whether the long click is consumed. With no listener,
            // or a view without a holder tag, it returns false.
            itemActionListener?.onItemLongClick(it.itemPosition, it.item)?.let {
                return it
            }
        }
        return false
    }

    /**
     * Items whose selected is null are not selectable and are skipped. The result is true only if
     * at least one item is selected and none is unselected. Example: selections [true, null, true]
     * give true, [true, false] give false, and a list with only null selections gives false.
     */
    fun isAllSelected(): Boolean {
        var hasSelected = false
        var hasUnselected = false
        items.forEach { item ->
            item.selected?.let {
                if (it) {
                    hasSelected = true
                } else {
                    hasUnselected = true
                }
            }
        }
        return hasSelected && !hasUnselected
    }

    /**
     * Only selectable items (non-null selected) are changed. The full rebind then lets every
     * checkbox and placeholder pick up the new state.
     */
    fun setAllSelected(selected: Boolean) {
        items.forEach {
            if (it.selected != null) {
                it.selected = selected
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps only items explicitly selected (true) that are also FileListItem instances. Headers,
     * ads and other rows never appear here.
     */
    val selectedFiles: List<FileListItem>
        get() = items.filter { it.selected == true }
            .mapNotNull { it as? FileListItem }

    // Cuts leading path segments until "../" plus the rest fits into maxWidth
    private fun shortenPath(item: FileItem, maxWidth: Int): String {
        // If the full parent path already fits, it is returned unchanged. Example: "a/b/c" too
        // wide leads to trying "../b/c", then "../c". If neither fits, indexOf finds no further
        // slash and the original full path is returned.
        var text = item.parentPath
        val textPaint = Paint().also {
            // Measures at 12sp using system display metrics, so the paint size does not depend on
            // the TextView's own text size.
            it.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, Resources.getSystem().displayMetrics)
        }
        val textWidth = textPaint.measureText(text)
        var substring = text
        // textWidth is measured once and never updated. The loop ends only through one of the two
        // breaks: no slash left, or a candidate that fits.
        while (textWidth.toInt() > maxWidth) {
            val index = substring.indexOf("/")
            if (index == -1) {
                break
            }
            substring = substring.substring(index + 1)
            if (textPaint.measureText("../$substring") <= maxWidth) {
                text = "../$substring"
                break
            }
        }
        return text
    }

    abstract class BaseViewHolder(view: View) : SlideRecyclerView.SlideViewHolder(view) {
        /**
         * Default of -1 until the first bind. It is the position captured at bind time, not the
         * live adapter position.
         */
        var itemPosition: Int = -1
        var item: ListItem<*>? = null

        open fun bind(position: Int, item: ListItem<*>) {
            this.itemPosition = position
            this.item = item
        }
    }

    inner class YearViewHolder(view: View) : BaseViewHolder(view) {
        private var yearView = itemView.findViewById<TextView?>(R.id.tv_year)

        override fun bind(position: Int, item: ListItem<*>) {
            super.bind(position, item)
            yearView?.text = item.data as String
            // The first two rows get no padding, so a year header at the top of the list sits
            // flush.
            if (position == 0 || position == 1) {
                itemView.setPadding(0, 0, 0, 0)
            }
        }
    }

    inner class DateViewHolder(view: View) : BaseViewHolder(view) {
        private var dateView = itemView.findViewById<TextView?>(R.id.tv_date)

        override fun bind(position: Int, item: ListItem<*>) {
            super.bind(position, item)
            dateView?.text = item.data as String
        }
    }

    inner class PlaceholderViewHolder(view: View) : BaseViewHolder(view) {
        private var placeholderLayout: FrameLayout = itemView.findViewById(R.id.fl_placeholder)

        override fun bind(position: Int, item: ListItem<*>) {
            super.bind(position, item)
            // Setting the params back forces a relayout. The placeholder collapses to zero height
            // in select mode and is 95dp tall otherwise.
            placeholderLayout.layoutParams = placeholderLayout.layoutParams.also {
                if (isSelectMode) {
                    it.height = 0
                } else {
                    it.height = ScreenUtils.dpToPx(95f)
                }
            }
        }
    }

    inner class AdViewHolder(view: View) : BaseViewHolder(view) {
        override fun bind(position: Int, item: ListItem<*>) {
            super.bind(position, item)
            (itemView as? FlowAdView)?.let {
                it.setAdLayoutId(R.layout.sc_layout_banner_inapp)
                it.bindAd(item.data as NativeAdHolder)
            }
        }
    }

    inner class JumpReaderViewHolder(view: View) : BaseViewHolder(view) {
        private val jumpButton: ViewGroup = view.findViewById(R.id.btn_jump_reader)
        private val openButton: TextView = view.findViewById(R.id.btn_open_or_get_app)
        private val closeButton: View = view.findViewById(R.id.entrance_ad_close)
        private val logoView: View = view.findViewById(R.id.image_reader_logo)
        private val titleView: View = view.findViewById(R.id.entrance_ad_title)
        private val descView: View = view.findViewById(R.id.entrance_ad_desc)
        private val arrowView: View = view.findViewById(R.id.arrow)
        /**
         * At most one running animator per holder. bind cancels the old one before creating a new
         * one, so rebinding does not stack animations.
         */
        private var animator: ObjectAnimator? = null

        init {
            // Each holder adds its own observer to lifecycleOwner's lifecycle, and ON_DESTROY
            // cancels the animator for good.
            lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
                fun onEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_START -> {
                            animator?.resume()
                        }
                        Lifecycle.Event.ON_STOP -> {
                            animator?.pause()
                        }
                        Lifecycle.Event.ON_DESTROY -> {
                            animator?.cancel()
                        }
                        else -> {
                        }
                    }
                }
            })
            // Every content area of the entrance row shares one handler. It sets
            // pendingCheckReader on the fragment before handing off to ShareHelper.
            arrayOf(jumpButton, logoView, titleView, descView).forEach {
                it.setOnClickListener { _ ->
                    fragment.pendingCheckReader = true
                    ShareHelper.openOrInstallApp(ShareHelper.INSTANCE, null, null, "history_entrance_goto_gp", 3)
                }
            }
            closeButton.setOnClickListener {
                // Stores a boolean flag in the "inappconfig" preferences before telling the
                // listener. The item is passed as null with the action "close_entrance".
                PrefsManager.getPreferences("inappconfig", 0)
                    .putBoolean("sldgejwoewefwe", true)
                itemActionListener?.onItemAction(adapterPosition, null, "close_entrance")
                EventLogger.logEvent("jump_to_reader_entrance", "click", "history_entrance_click_close")
            }
        }

        override fun bind(position: Int, item: ListItem<*>) {
            super.bind(position, item)
            // In select mode the row collapses to zero height, and bind returns before the label
            // and animation are set up.
            itemView.layoutParams = itemView.layoutParams.also {
                it.height = if (isSelectMode) 0 else ResourceUtils.getDimensionPx(R.dimen.pdf_reader_entrance_height)
            }
            if (isSelectMode) {
                return
            }
            val open = IntentLauncher2.isPackageInstalled(AppEnvironment.appContext!!, "pdf.document.reader")
            // The button label is chosen from whether the reader package is installed at bind
            // time, as "open" or "get app".
            openButton.text = if (open) ResourceUtils.getString(R.string.jump_reader_open_app) else ResourceUtils.getString(R.string.jump_reader_get_app)
            if (!isSearching) {
                animator?.cancel()
                // The arrow moves by pixel offsets 0, 15, 0, -15, 0 in one 800 ms linear cycle. A
                // repeatCount of -1 repeats it without end. The animation is not created while
                // searching.
                animator = ObjectAnimator.ofFloat(arrowView, "translationX", 0f, 15f, 0f, -15f, 0f).also {
                    it.duration = 800
                    it.repeatCount = -1
                    it.interpolator = LinearInterpolator()
                    it.start()
                }
            }
        }
    }

    inner class SearchEmptyViewHolder(view: View) : BaseViewHolder(view)

    open inner class FileViewHolder(view: View) : BaseViewHolder(view) {
        protected val iconCard: CardView = view.findViewById(R.id.cv_icon)
        protected val icon: ImageView = view.findViewById(R.id.iv_icon)
        protected val timeText: TextView? = view.findViewById(R.id.tv_time)
        protected val titleText: TextView? = view.findViewById(R.id.tv_title)
        protected val detailText: TextView? = view.findViewById(R.id.tv_detail)
        protected val selectBox: CheckBox? = view.findViewById(R.id.cb_select)
        protected val itemLayout: ViewGroup? = view.findViewById(R.id.rl_history_item_layout)
        private val slideExtraLayout: View = view.findViewById(R.id.slide_extra_layout)
        protected val firstItem: View = view.findViewById(R.id.first_item)
        protected val firstIcon: ImageView = view.findViewById(R.id.first_icon)
        protected val firstDesc: TextView = view.findViewById(R.id.first_desc)
        protected val secondItem: View = view.findViewById(R.id.second_item)
        protected val secondIcon: ImageView = view.findViewById(R.id.second_icon)
        protected val secondDesc: TextView = view.findViewById(R.id.second_desc)
        protected val thirdItem: View = view.findViewById(R.id.third_item)
        protected val thirdIcon: ImageView = view.findViewById(R.id.third_icon)
        protected val thirdDesc: TextView = view.findViewById(R.id.third_desc)
        private val typeFlag: ImageView? = view.findViewById(R.id.iv_text_flag)
        private val underLine: View? = view.findViewById(R.id.under_line)
        protected val checkIcon: ImageView? = view.findViewById(R.id.check_icon)

        override fun bind(position: Int, item: ListItem<*>) {
            super.bind(position, item)
            // The item's data must be a FileItem. When its info is null, no view in the row is
            // updated.
            val fileItem = item.data as FileItem
            val info = fileItem.info
            if (info != null) {
                timeText?.text = DateUtils.formatDate(info.createTime, SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()))
                titleText?.text = fileItem.name
                val count = info.cropPaths.size
                // The count is padded to two digits: 7 crop paths show "07", and 12 show "12".
                detailText?.text = if (count < 10) "0$count" else "$count"
                // Uses the first crop's original path as the thumbnail. With no crop paths, a null
                // source is passed to the loader.
                ImageLoader.with(fragment).load(info.cropPaths.getOrNull(0)?.originalPath).into(icon)
                selectBox?.visibility = if (isSelectMode) View.VISIBLE else View.GONE
                underLine?.visibility = if (isSelectMode) View.GONE else View.VISIBLE
                // super.bind has already set this.item. If this change fires the checkbox
                // listener, it therefore writes to the newly bound item, not the previous one.
                selectBox?.isChecked = this.item?.selected == true
                timeText?.let {
                    it.visibility = if (isSelectMode) View.GONE else View.VISIBLE
                    // When searching, the time view is left-aligned with a 6dp left margin and
                    // start ellipsis, because it later shows a path instead of a date.
                    it.gravity = if (isSearching) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.END or Gravity.CENTER_VERTICAL
                    it.ellipsize = if (isSearching) TextUtils.TruncateAt.START else null
                    it.layoutParams = it.layoutParams.also {
                        (it as ViewGroup.MarginLayoutParams).leftMargin = if (isSearching) dpToPxFloat(6f).toInt() else 0
                    }
                }
                typeFlag?.visibility = View.VISIBLE
                // keyFileType 0, 1 and 2 pick the pdf, word and text flags. Any other value falls
                // back to the pdf flag.
                when (info.keyFileType) {
                    0 -> typeFlag?.setImageResource(R.drawable.icon_system_pdf)
                    1 -> typeFlag?.setImageResource(R.drawable.icon_system_word)
                    2 -> typeFlag?.setImageResource(R.drawable.icon_system_text)
                    else -> typeFlag?.setImageResource(R.drawable.icon_system_pdf)
                }
                // When not searching, binding ends here, so the check icon and detail text keep
                // their layout defaults.
                if (!isSearching) {
                    return
                }
                checkIcon?.setImageResource(R.drawable.icon_system_file)
                // Posted so that it runs after layout, when the time view's width is known. The
                // shortened parent path then replaces the date text.
                timeText?.post {
                    timeText?.ellipsize = null
                    timeText?.text = shortenPath(fileItem, timeText?.width!!)
                }
                detailText?.visibility = View.GONE
            }
        }

        init {
            // Swipe actions for files are delete, rename and more. FolderViewHolder's init runs
            // after this one and replaces these labels.
            firstIcon.setImageResource(R.drawable.icon_system_del_white)
            firstDesc.setText(R.string.edit_del)
            secondIcon.setImageResource(R.drawable.icon_system_rename)
            secondDesc.setText(R.string.edit_rename)
            thirdIcon.setImageResource(R.drawable.icon_system_more)
            thirdDesc.setText(R.string.edit_more)
            // The tag lets the shared checked-change listener recover the holder, and from it the
            // item being toggled.
            selectBox?.tag = this
            selectBox?.setOnCheckedChangeListener { button, checked ->
                (button.tag as? BaseViewHolder)?.let {
                    it.item?.selected = checked
                }
                // Counts only selected FileListItem rows. The email button also needs every
                // selected item's FileItem to pass the Threads.วฑ check, while move, copy and
                // delete need just one selection.
                val selectFiles = items.filter {
                    if (it is FileListItem) {
                        it.selected ?: false
                    } else {
                        false
                    }
                }
                fragment.setViewsEnabled(selectFiles.isNotEmpty() && selectFiles.all { Threads.วฑ(it.data as FileItem) }, fragment.btnEmail)
                fragment.setViewsEnabled(selectFiles.isNotEmpty(), fragment.btnMove, fragment.btnCopy, fragment.btnDel)
                fragment.setSelectAllState(isAllSelected())
            }
            itemLayout?.setOnLongClickListener { this@HistoryAdapter.onLongClick(view) }
            itemLayout?.setOnClickListener {
                if (isSelectMode) {
                    // In select mode a tap toggles the checkbox, so the selection update and the
                    // fragment button refresh both run through the listener above.
                    selectBox?.let { it.isChecked = !it.isChecked }
                } else {
                    this@HistoryAdapter.onClick(view)
                }
            }
            // Each swipe area reports its action string with the holder's bound position and item.
            arrayOf(firstItem to "delete", secondItem to "rename", thirdItem to "more").forEach {
                it.first.setOnClickListener { _ ->
                    (view.tag as? BaseViewHolder)?.let { holder ->
                        itemActionListener?.onItemAction(holder.itemPosition, holder.item, it.second)
                    }
                }
            }
        }
    }

    inner class FolderViewHolder(view: View) : FileViewHolder(view) {
        override fun bind(position: Int, item: ListItem<*>) {
            // super.bind is not called, because FileViewHolder.bind casts the data and reads info.
            // The position and item are set here directly instead.
            this.itemPosition = position
            this.item = item
            // Data is read from items at the bound position rather than from the item parameter.
            // Nothing is bound if it is not a FileItem or if Threads.วฑ returns true for it.
            val fileItem = items.getOrNull(position)?.data as? FileItem
            if (fileItem != null && !Threads.วฑ(fileItem)) {
                selectBox?.visibility = if (isSelectMode) View.VISIBLE else View.GONE
                selectBox?.isChecked = this.item?.selected == true
                timeText?.run {
                    text = DateUtils.formatDate(fileItem.createdTime, SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()))
                    visibility = if (isSelectMode) View.GONE else View.VISIBLE
                    gravity = if (isSearching) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.END or Gravity.CENTER_VERTICAL
                    ellipsize = if (isSearching) TextUtils.TruncateAt.START else null
                    layoutParams = layoutParams.also {
                        (it as ViewGroup.MarginLayoutParams).leftMargin = if (isSearching) dpToPxFloat(6f).toInt() else 0
                    }
                }
                titleText?.text = fileItem.name
                // For folders the detail text shows the FileItem's depth value instead of a page
                // count.
                detailText?.text = fileItem.depth.toString()
                iconCard.setCardBackgroundColor(Color.TRANSPARENT)
                if (!isSearching) {
                    return
                }
                checkIcon?.setImageResource(R.drawable.icon_system_folder)
                timeText?.post {
                    timeText?.ellipsize = null
                    timeText?.text = shortenPath(fileItem, timeText?.width!!)
                }
                detailText?.visibility = View.GONE
            }
        }

        init {
            // Replaces the swipe actions set by FileViewHolder's init, since the subclass init
            // runs second: move, rename, delete.
            firstIcon.setImageResource(R.drawable.icon_system_move_white)
            firstDesc.setText(R.string.pdfs_move)
            secondIcon.setImageResource(R.drawable.icon_system_rename)
            secondDesc.setText(R.string.edit_rename)
            thirdIcon.setImageResource(R.drawable.icon_system_del_white)
            thirdDesc.setText(R.string.edit_del)
            // Replaces the file row's click handler. Outside select mode it uses the live
            // adapterPosition. It returns early when that position is outside items, for example
            // -1.
            itemLayout?.setOnClickListener {
                if (isSelectMode) {
                    selectBox?.let { it.isChecked = !it.isChecked }
                } else {
                    val listItem = items.getOrNull(adapterPosition) ?: return@setOnClickListener
                    val fileItem = listItem.data as FileItem
                    // Items passing Threads.วฑ are handled as a plain tap with a null action. All
                    // others are reported with the "folder" action.
                    if (Threads.วฑ(fileItem)) {
                        this@HistoryAdapter.onClick(view)
                    } else {
                        itemActionListener?.onItemAction(adapterPosition, listItem, "folder")
                    }
                }
            }
            arrayOf(firstItem to "move", secondItem to "rename", thirdItem to "delete").forEach {
                it.first.setOnClickListener { _ ->
                    (view.tag as? BaseViewHolder)?.let { holder ->
                        itemActionListener?.onItemAction(holder.itemPosition, holder.item, it.second)
                    }
                }
            }
        }
    }

    /**
     * Actions reported are null for a plain tap, or "delete", "rename", "more", "move", "folder"
     * or "close_entrance". The item is null only for "close_entrance".
     */
    interface OnItemActionListener {
        fun onItemAction(position: Int, item: ListItem<*>?, action: String?)
        /**
         * Its return value becomes the result of the adapter's onLongClick, so returning true
         * consumes the gesture.
         */
        fun onItemLongClick(position: Int, item: ListItem<*>?): Boolean
    }

}
