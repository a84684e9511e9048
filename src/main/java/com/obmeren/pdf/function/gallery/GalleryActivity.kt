/*
 * Runs an image picker screen that pages through pictures, collects the user's selections in a
 * reorderable horizontal strip, and returns the chosen file paths as the activity result. onCreate
 * reads the optional selection limit, wires the pager and the strip adapter, and preloads a shared
 * back-press ad loader. Other components call back through the SelectionListener members to query
 * and change the selection. setItemChecked keeps the shared list, the strip, the tip text and the
 * done button in step. The activity finishes with the paths from btnDone or finishWithItem, or
 * without a result from btnBack.
 */
package com.obmeren.pdf.function.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.obmeren.pdf.ui.CaptureFragment
import com.obmeren.pdf.ui.NoBarBaseActivity
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.BaseListAdapter
import unnamed.BackScanPlacement
import unnamed.CleanupRunnable2
import unnamed.DragCallback
import unnamed.GalleryItem
import unnamed.ListenerRegistry
import unnamed.LiveDataBus
import unnamed.RecentFragmentAdapter
import unnamed.ResourceUtils
import unnamed.SelectionListener
import unnamed.TrackedAdLoader
import unnamed.SelectedItemsAdapter
import unnamed.attachDragAndSwipe

class GalleryActivity : NoBarBaseActivity(), View.OnClickListener, SelectionListener {
    /**
     * A value of -1 means no limit. Any other value caps how many items can be selected, through
     * isLimitReached.
     */
    private var maxCount = -1
    /**
     * This single list backs the strip adapter, the drag-and-swipe helper and the returned paths,
     * so its order is the order of the result.
     */
    private val selectedItems = ArrayList<GalleryItem?>()

    private val topBarLayout by lazy {
        findViewById<ViewGroup>(R.id.top_bar_layout)
    }

    private val btnBack by lazy {
        findViewById<View>(R.id.btn_back)
    }

    private val tipDesc by lazy {
        findViewById<TextView>(R.id.tip_desc)
    }
    private val imageContainer by lazy {
        findViewById<ViewPager2>(R.id.image_container)
    }

    private val selectedLayout by lazy {
        findViewById<ViewGroup>(R.id.selected_panel)
    }

    private val btnDone by lazy {
        findViewById<Button>(R.id.btn_done)
    }

    private val selectedListView by lazy {
        findViewById<RecyclerView>(R.id.selected_list_view)
    }

    private var pagerAdapter: FragmentStateAdapter? = null
    private var selectedAdapter: BaseListAdapter<GalleryItem?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        intent?.apply {
            // A missing extra defaults to -1, which means unlimited.
            maxCount = getIntExtra("hogikgmbi_eubf", -1)
            getIntExtra("jhjoehwu_efw", -1)
        }

        arrayOf(btnBack, btnDone).forEach {
            it.setOnClickListener(this)
        }

        pagerAdapter = RecentFragmentAdapter(supportFragmentManager, lifecycle)
        imageContainer.adapter = pagerAdapter

        selectedAdapter = SelectedItemsAdapter(this).also {
            it.items = selectedItems
            it.notifyDataSetChanged()
        }

        selectedListView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        selectedListView.adapter = selectedAdapter

        // The helper is given the same list the adapter shows. Swiping does not remove entries, so
        // removal only happens through setItemChecked.
        attachDragAndSwipe(
            selectedListView, selectedListView.adapter, selectedItems,
            isRemoveAfterSwipe = false,
            dragCallback = DragCallback(this)
        )

        // In capture mode 2 the selection strip is hidden.
        selectedLayout.visibility =
            if (CaptureFragment.captureMode == 2) View.GONE else View.VISIBLE

        // The loader is created only once and shared through INSTANCE. load() runs here so an ad
        // may be ready by the time the user presses back.
        var backScanPlacement = BackScanPlacement.INSTANCE
        if (backScanPlacement == null) {
            backScanPlacement = BackScanPlacement()
            BackScanPlacement.INSTANCE = backScanPlacement
        }
        backScanPlacement.load()
    }

    override fun onClick(view: View?) {
        if (view == null) return

        when (view.id) {
            R.id.btn_back -> {
                val trackedAdLoader: TrackedAdLoader? = BackScanPlacement.INSTANCE

                // With no loader the activity closes at once. Otherwise finish is deferred to the
                // callback passed to tryShowAd.
                if (trackedAdLoader == null) {
                    finish()
                } else {
                    // Show the back-scene ad first; the activity finishes once it is done
                    trackedAdLoader.eventTag = "_entrance_gallery"

                    val context = AppEnvironment.appContext!!
                    trackedAdLoader.tryShowAd(context, CleanupRunnable2 {
                        finish()
                    })
                }
            }
            R.id.btn_done -> {
                // The done button does nothing with an empty selection, and no result is set.
                if (selectedItems.isEmpty()) return
                // Each selected item maps to its path in selection order. A null item or path
                // becomes a null entry in the list.
                val result = selectedItems.mapTo(ArrayList()) { it?.path }
                Intent().apply {
                    putStringArrayListExtra(
                        "ofkjoirjio_awuh",
                        result
                    )
                }.let {
                    setResult(Activity.RESULT_OK, it)
                    finish()
                }
            }
        }
    }

    override val selectedCount: Int
        get() = selectedItems.size

    override fun getCaptureMode(): Int {
        return CaptureFragment.captureMode
    }

    /**
     * Example: with maxCount 3 and three items selected this is true, while with maxCount -1 it is
     * never true.
     */
    override val isLimitReached: Boolean
        get() = maxCount != -1 && selectedCount >= maxCount

    /**
     * Returns the position of the first element equal to item, or -1 when it is absent.
     */
    override fun indexOfItem(item: GalleryItem?): Int {
        for (selectedItem in selectedItems) {
            if (selectedItem == item) {
                return selectedItems.indexOf(selectedItem)
            }
        }
        return -1
    }

    /**
     * Adds or removes item and updates all dependent UI. Callers are expected to call it once per
     * change, because adding the same item twice stores it twice.
     */
    override fun setItemChecked(item: GalleryItem?, isChecked: Boolean) {
        val selected = selectedItems
        val adapter = selectedAdapter
        val tipDesc = tipDesc

        val listeners = ListenerRegistry.listeners
        // If item is not in the registry, index is -1 and getOrNull returns null, so no checked
        // flag is changed.
        val index = listeners.indexOf(item)

        if (isChecked) {
            listeners.getOrNull(index)?.run {
                checked = true
            }
            selected.add(item)
            // The tip text switches to the selected-panel hint once two or more items are chosen.
            if (selected.size > 1) {
                tipDesc.text = ResourceUtils.getString(R.string.gallery_selected_panel_tips)
            }
            // The new item is always appended at the end, so only the last position is notified
            // and scrolled to.
            adapter?.notifyItemInserted(selected.size - 1)
            selectedListView.smoothScrollToPosition(selected.size - 1)
        } else {
            listeners.getOrNull(index)?.run {
                checked = false
            }
            // remove drops only the first equal entry. The removed position is not known, so the
            // whole strip is refreshed below.
            selected.remove(item)
            if (selected.size < 2) {
                tipDesc.text = ResourceUtils.getString(R.string.gallery_original_tips)
            }
            adapter?.notifyDataSetChanged()

            // Every unchecking posts true on this bus key, including when the item was not
            // selected.
            LiveDataBus.get().with("miomoienr_aunf").value = true
        }

        // The done button is greyed out and disabled exactly when the selection is empty.
        val selectedEmpty = selected.isEmpty()
        btnDone.setTextColor(
            ResourceUtils.getColor(
                if (selectedEmpty)
                    R.color.gallery_btn_done_disable_text
                else
                    R.color.gallery_btn_done_enabled_text
            )
        )
        btnDone.isEnabled = !selectedEmpty
    }

    /**
     * Returns a single path as a one-element list under the same result key btnDone uses. The
     * current selection is ignored.
     */
    override fun finishWithItem(item: GalleryItem?) {
        val result = arrayListOf(item?.path)
        Intent().apply {
            putStringArrayListExtra("ofkjoirjio_awuh", result)
        }.let {
            setResult(Activity.RESULT_OK, it)
            finish()
        }
    }

    companion object {
        /**
         * With a null activity nothing is started. The defaults of -1 mean no selection limit and
         * no type.
         */
        fun start(activity: Activity?, requestCode: Int, maxCount: Int = -1, type: Int = -1) {
            activity?.let {
                val intent = Intent(it, GalleryActivity::class.java)
                intent.putExtra("hogikgmbi_eubf", maxCount)
                intent.putExtra("jhjoehwu_efw", type)
                it.startActivityForResult(intent, requestCode)
            }
        }
    }
}
