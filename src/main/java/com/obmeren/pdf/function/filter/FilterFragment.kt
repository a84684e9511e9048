/*
 * Lets the user preview a page image under each filter, pick one and report the choice. An event
 * on the bus carries the page path, and the observer loads that bitmap, builds a small preview for
 * each filter in the horizontal list and preselects the item named by the event key. Tapping an
 * item runs applyFilter, which animates the name label and swaps the large image for the filtered
 * page. Tapping the cover view returns to the unfiltered page. Done posts the chosen FilterBean
 * and its mapped name on one of two bus channels, picked by sourceMode.
 */
package com.obmeren.pdf.function.filter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.pdf.ui.widget.LoadingView2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.BaseFragment
import unnamed.BitmapLruCache
import unnamed.FilterAdapter
import unnamed.FilterBean
import unnamed.FilterEvent
import unnamed.FilterItemDecoration
import unnamed.FilterManager
import unnamed.FilterSelectEvent
import unnamed.LiveDataBus
import unnamed.popBackStack
import java.util.LinkedHashMap

class FilterFragment : BaseFragment(), View.OnClickListener {

    private lateinit var imageView: ImageView
    private lateinit var filterCoverView: FilterCoverView
    private lateinit var filterNameView: TextView
    private lateinit var filterNameDivider: View
    private lateinit var filterAllLayout: View
    private lateinit var filterAllSwitch: View
    private lateinit var filterListView: RecyclerView

    private lateinit var btnCancel: View
    private lateinit var btnDone: View
    private lateinit var filterLoadingView: LoadingView2

    /**
     * Last page loaded from an event. Both the previews and the full-size result start from it,
     * and until it is set applyFilter changes no image.
     */
    private var bitmap: Bitmap? = null
    private var filterAdapter: FilterAdapter? = null
    /**
     * Null stands for the unfiltered page, as set by the cover view.
     */
    private var currentFilter: FilterBean? = null
    private var filterAllChecked: Boolean = false
    /**
     * Only "1" routes Done to the first channel; any other value goes to the second.
     */
    private var sourceMode: String = "0"
    private var showFilterAllLayout: Boolean = true

    private val bitmapLoader = BitmapLruCache.instance
    /**
     * Maps event key to display name. Null keys are allowed, and Done looks entries up by the
     * chosen filter's name.
     */
    private val filterNames = LinkedHashMap<String?, String?>()
    private val filterLiveData =  LiveDataBus.get().with<FilterEvent>("gieyqbnvn_sbtc")

    private val filterObserver = Observer<FilterEvent> { filterEvent ->
        val path = filterEvent.path ?: return@Observer
        val name = filterEvent.name
        name?.let { filterNames.put(filterEvent.key, it) }

        bitmapLoader.loadAsync(path, object : BitmapLruCache.BitmapLoadListener {

            override fun onBitmapLoaded(bitmap: Bitmap) {
                this@FilterFragment.bitmap = bitmap
                // The load callback may arrive while the fragment is paused, so the list work
                // waits until it is resumed.
                lifecycleScope.launchWhenResumed {
                    updateFilterAdapter(bitmap)
                    val filterKey = filterEvent.key
                    val filterAdapter = filterAdapter ?: return@launchWhenResumed

                    // The last item whose name matches the key is selected, the first one otherwise
                    var selected = 0
                    filterAdapter.getItems<FilterBean>().forEachIndexed { i, filterBean ->
                        if (filterBean.name == filterKey)
                            selected = i
                    }
                    // For example, items A, B, A with key A select index 2, and a key matching
                    // nothing selects 0.
                    filterAdapter.selectPosition(selected)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // observeForever has no lifecycle owner, so the removeObserver call in onDestroyView is
        // the only thing that stops delivery.
        filterLiveData.observeForever(filterObserver)
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sourceMode = arguments?.getString("llskldndhhgb_jsdnn") ?: "0"
        // Bundle.getBoolean yields false for a missing key, so the true default applies only when
        // there are no arguments at all.
        showFilterAllLayout = arguments?.getBoolean("buienviuwbn_andsivn") ?: true
        imageView = view.findViewById(R.id.image_view)

        filterNameView = view.findViewById(R.id.filter_name)
        filterNameDivider = view.findViewById(R.id.filter_name_divider)
        filterAllLayout = view.findViewById(R.id.filter_all_layout)
        if (!showFilterAllLayout) {
            filterAllLayout.visibility = View.GONE
        }
        filterAllSwitch = view.findViewById(R.id.filter_all_switch)
        filterCoverView = view.findViewById(R.id.filter_cover_view)
        filterListView = view.findViewById(R.id.filter_list)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnDone = view.findViewById(R.id.btn_done)
        filterLoadingView = view.findViewById(R.id.loading_view2)

        filterCoverView.updateState(0)
        filterAdapter = FilterAdapter().apply {
            // filterNames and filterNeedBuy are read by the same index, so both must be at least
            // as long as filterPackageNames. Any nonzero filterNeedBuy entry marks the item as needing
            // purchase.
            items = FilterManager.filterPackageNames.mapIndexed { index, packageName ->
                FilterBean().apply {
                    name = FilterManager.filterNames[index]
                    type = 0
                    this.packageName = packageName
                    this.needBuy = FilterManager.filterNeedBuy[index] != 0
                }
            }.toCollection(ArrayList())
            notifyDataSetChanged()
            onItemClick = { filterBean: FilterBean ->
                lifecycleScope.launch {
                    applyFilter(filterBean)
                    applyCoverState(false)
                }
            }
        }
        filterListView.addItemDecoration(FilterItemDecoration())
        filterListView.layoutManager = LinearLayoutManager(filterListView.context, RecyclerView.HORIZONTAL, false)
        filterListView.adapter = filterAdapter
        arrayOf(filterAllSwitch,filterCoverView, btnCancel, btnDone).forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        filterAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        filterLiveData.removeObserver(filterObserver)
        filterListView.adapter = null
        filterNames.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.filter_all_switch -> {
                // The switch keeps its own state in isSelected, and filterAllChecked mirrors it
                // for Done.
                filterAllSwitch.isSelected = !filterAllSwitch.isSelected
                filterAllChecked = filterAllSwitch.isSelected
            }
            R.id.filter_cover_view -> {
                if (showFilterAllLayout) {
                    filterAllLayout.visibility = View.GONE
                }
                lifecycleScope.launch {
                    applyFilter(null)
                    applyCoverState(true)
                }
            }
            R.id.btn_cancel -> {
                popBackStack()
            }
            R.id.btn_done -> {
                // The event is still posted after popping, because the rest of this branch runs
                // synchronously.
                popBackStack()
                // This writes onto the same FilterBean held in the adapter's list, and does
                // nothing when no filter is chosen.
                currentFilter?.checked = filterAllChecked
                if (sourceMode == "1") {
                    // With no filter chosen, the lookup uses the null key, which holds a name only
                    // if an event arrived with a null key.
                    LiveDataBus.get().with<FilterSelectEvent>("mpesszocermnwe_dmnau").value = FilterSelectEvent(filterNames[currentFilter?.name], currentFilter)
                } else {
                    LiveDataBus.get().with<FilterSelectEvent>("mpermnwe_dmnau").value = FilterSelectEvent(filterNames[currentFilter?.name], currentFilter)
                }
            }
        }
    }

    /**
     * True marks the original picture as current, with full cover opacity and no selected item.
     * False only dims the cover.
     */
    private fun applyCoverState(isOriginPic: Boolean) {
        if (isOriginPic) {
            filterCoverView.alpha = 1f
            filterAdapter?.apply {
                selection.clear()
                notifyDataSetChanged()
            }
        } else {
            filterCoverView.alpha = 0.3f
        }
    }

    private suspend fun applyFilter(data: FilterBean?) {
        withContext(Dispatchers.Main) {
            filterLoadingView.show()
            currentFilter = data
            val filterName = data?.name
            filterNameView.text = filterName
            filterNameDivider.visibility = if (filterName.isNullOrEmpty()) View.GONE else View.VISIBLE
            val t: ((Float) -> Unit) -> Animator = { update ->
                ValueAnimator.ofFloat(1f, 0f).apply {
                    addUpdateListener { update(it.animatedValue as Float) }
                }
            }
            val a: (Float, Float, (Float) -> Unit) -> Animator = { from, to, update ->
                ValueAnimator.ofFloat(from, to).apply {
                    addUpdateListener { update(it.animatedValue as Float) }
                }
            }
            // The label slides up from one height below its resting place while fading in, then
            // fades out. The divider slides the same way, starting 100 ms after the set starts.
            val translate1 = t { filterNameView.translationY = it * filterNameView.height }
            val translate2 = t { filterNameDivider.translationY = it * filterNameDivider.height }
            val alpha1 = a(0f, 1f) { filterNameView.alpha = it }
            val alpha2 = a(1f, 0f) { filterNameView.alpha = it }
            AnimatorSet().apply {
                play(translate1).with(alpha1).before(alpha2)
                play(translate2).after(100)
                // start returns at once, so the filter work below runs while the label animates.
                start()
            }
            // The loading view stays up until the new image is set, because saveAndLoad suspends
            // on the IO work.
            saveAndLoad(data)
            filterLoadingView.hide()
        }
    }

    private suspend fun updateFilterAdapter(bitmap: Bitmap) {
        val adapter = filterAdapter ?: return
        val filters = adapter.items.toList()
        // One small copy of the page goes through every filter, one filter at a time.
        val previewWidth = resources.getDimensionPixelSize(R.dimen.filter_preview_width)
        val previews = withContext(Dispatchers.IO) {
            // A 2000x3000 page with a 200 px preview width gives scale 0.1 and a 200x300 thumb. A
            // page no wider than the preview is used as is, and maxOf keeps the height at least 1.
            val scale = previewWidth.toFloat() / bitmap.width
            val thumb = if (scale >= 1f) bitmap else Bitmap.createScaledBitmap(
                bitmap, previewWidth, maxOf(1, (bitmap.height * scale).toInt()), true)
            // saveAndLoad takes the same lock, so preview and full-size filtering never run on
            // FilterManager at the same time.
            synchronized(FilterManager.instance) {
                // Results are keyed by name, so filters sharing a name keep only the last result.
                filters.associate { it.name to FilterManager.instance.applyFilter(thumb, it) }
            }
        }
        // putAll replaces entries for names seen before, so a newly loaded page overwrites the
        // earlier previews.
        adapter.previews.putAll(previews)
        adapter.notifyDataSetChanged()
    }

    private suspend fun saveAndLoad(data: FilterBean?) {
        // The page as loaded for a null filter; the page through the filter otherwise, or as
        // loaded when the filter gives nothing.
        val source = bitmap ?: return
        val shown = withContext(Dispatchers.IO) {
            if (data == null) source else synchronized(FilterManager.instance) {
                FilterManager.instance.applyFilter(source, data)
            } ?: source
        }
        // This runs back on the caller's dispatcher, which is Main when called from applyFilter.
        imageView.setImageBitmap(shown)
    }

    companion object
}
