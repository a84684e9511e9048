/*
 * Shows the user's saved documents and folders as a list and drives every action on that list:
 * folder navigation, search, batch selection with move, copy, email and delete, sharing or
 * exporting a single document, creating folders, and an optional banner row at the top. The list
 * comes from HistoryDataModel: its itemsLiveData feeds historyDataObserver, which fills
 * historyAdapter, while folderStackLiveData keeps the FolderIndicator breadcrumb in step. Clicks
 * on the views are routed through onClick by view id, and the share, export and single-delete
 * overrides all act on currentSelectedItem, which shareItem or showDeleteDialog set first.
 * inSelectMode, skipBuildItems and the adItemBeans banner cache are shared between the click
 * handlers, onResume and the observer. onCreateView must run before any other method, since it
 * assigns the lateinit views and adapters they use.
 */
package com.obmeren.pdf.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getbase.floatingactionbutton.extension.BadgeFab
import com.mopub.volley.toolbox.Threads
import com.belsara.balls.ad.thirdparty.applovin.ApplovinProxy
import com.obmeren.pdf.function.folder.FolderHolder
import com.obmeren.pdf.function.folder.FolderIndicator
import com.obmeren.pdf.function.history.HistoryAdapter
import com.obmeren.pdf.function.history.HistoryDataModel
import com.obmeren.pdf.function.history.searchClearup
import com.obmeren.pdf.function.history.updateSearchData
import com.obmeren.pdf.function.history.item.SlideRecyclerView
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.function.pdf.converter.FileSysType
import com.obmeren.pdf.ui.widget.fab.CoverFabLayout
import com.obmeren.pdf.utils.createOcrFileName
import com.obmeren.pdf.utils.hideSoftInput
import com.obmeren.pdf.utils.AddFolderDialog
import com.obmeren.pdf.utils.showSoftInput
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.document.scanner.R
import unnamed.AdManager
import unnamed.AdRequestBuilder
import unnamed.AnalyticsTracker
import unnamed.App
import unnamed.BannerListItem
import unnamed.BillingConfigProvider
import unnamed.BillingHelper
import unnamed.CenterMenuRunnable
import unnamed.EventLogger
import unnamed.FileItem
import unnamed.FileListItem
import unnamed.FolderIndicatorObserver
import unnamed.FragmentNavigator
import unnamed.HistoryBannerListener
import unnamed.HistoryFragment2
import unnamed.HistoryItemClickListener
import unnamed.HistoryItemClickListener2
import unnamed.HistoryOperateFragment
import unnamed.HistoryStateObserver
import unnamed.IntentLauncher2
import unnamed.LazyLifecycleOwner
import unnamed.ListItem
import unnamed.LiveDataBus
import unnamed.NativeAdHolder
import unnamed.NewlineStripFilter
import unnamed.KeywordPathConfig
import unnamed.PdfSession
import unnamed.PrefsManager
import unnamed.ResourceUtils
import unnamed.SettingsFragment
import unnamed.ShareHelper
import unnamed.StartupPreferences
import unnamed.TopMenuProvider
import unnamed.ViewModelLocator
import unnamed.popBackStack

/**
 * 历史记录Fragment
 */
class HistoryFragment : BaseShareFragment(), View.OnClickListener, TopMenuProvider {

    private lateinit var topMenuLayout: View
    private lateinit var btnBack: View
    private lateinit var btnCancel: View
    /**
     * The selected flag of this button holds the select-all state; showDeleteDialog reads it to
     * choose between deleting everything and deleting only the adapter's selected files.
     */
    lateinit var btnSelectAll: TextView
    lateinit var btnMove: View
    lateinit var btnCopy: View
    lateinit var btnEmail: View
    lateinit var btnDel: View
    private lateinit var title: TextView
    private lateinit var title2: TextView
    private lateinit var mIvDel: ImageView
    private lateinit var fabScan: BadgeFab
    private lateinit var btnPermium: ImageView
    private lateinit var searchBt: ViewGroup
    private lateinit var searchView: ViewGroup
    lateinit var searchKeyword: EditText
    lateinit var mSearchViewClose: ImageView
    private lateinit var mIvClose: ImageView
    private lateinit var mIvSettings: ImageView
    private lateinit var coverFabLayout: CoverFabLayout
    /**
     * Its openedItem is the row currently swiped open; onClick scrolls that row shut before
     * handling any click, and setSelectionMode turns swiping off while in batch mode.
     */
    private lateinit var mRecyclerView: SlideRecyclerView
    private lateinit var mSearchRecyclerView: RecyclerView
    private lateinit var searchTextClear: View
    private lateinit var mBottomToolbar: ViewGroup

    /**
     * Holds the view inflated from the ViewStub, not the stub itself; it stays null when the
     * "skdwelkgkkvmdkfjewkgj" flag in "inappconfig" is already true, and hideCreateFoldersEntrance
     * removes it from the root view.
     */
    private var createFoldersEntranceStub: View? = null
    private lateinit var createFoldersEntranceParent: View
    private lateinit var folderIndicator: FolderIndicator
    private lateinit var fabAddFolder: BadgeFab
    private lateinit var mRecyclerEmptyStatus: ViewGroup
    private var createFoldersEntrance: ViewGroup? = null
    private var createFoldersEntranceClose: View? = null
    @JvmField
    var ignoreSelectAll = false
    /**
     * Decides which branch showDeleteDialog takes and whether closing the search panel shows the
     * FAB layout and folder indicator again.
     */
    private var inSelectMode = false

    lateinit var historyAdapter: HistoryAdapter
    lateinit var searchAdapter: HistoryAdapter

    /**
     * Target of getSession, the export methods and single-item delete; set by shareItem and by
     * showDeleteDialog outside batch mode.
     */
    private var currentSelectedItem: FileListItem? = null
    /**
     * Generated once per fragment instance, so getFileName and getOutputName share the same base
     * name and differ only by extension.
     */
    private var currentFileName = createOcrFileName()
    /**
     * Read and then always cleared in onResume; when it is set and the package
     * "pdf.document.reader" is installed, an event is logged once.
     */
    var pendingCheckReader = false
    /**
     * Set by the email action so that the next onResume skips one refresh of the current folder,
     * then resets it.
     */
    private var skipBuildItems = false
    private val shouldLoadAd = true
    /**
     * Banner holders cached by placement name; only "history_banner" is used here, so getAdData
     * reuses one request across list updates until clearAdCache empties the map.
     */
    val adItemBeans: ConcurrentHashMap<String, NativeAdHolder?> = ConcurrentHashMap()
    var selectItemCount: MutableList<String> = ArrayList()
    private lateinit var bottomFlowView: Flow
    /**
     * Starts true, so the top delete icon cannot enter selection mode until the observer has seen
     * at least one item.
     */
    private var listEmpty = true

    /**
     * 数据集模型
     */
    lateinit var historyDataModel: HistoryDataModel

    companion object {
        /**
         * Kept in the companion, so the value is shared by every instance; the search text watcher
         * sets it true for a non-empty keyword and false for an empty one.
         */
        @JvmField
        var isSearch = false
    }

    /**
     * Registered with observeForever rather than the view lifecycle, so onDestroyView has to
     * remove it or it would keep touching views of a destroyed layout.
     */
    private val historyDataObserver =
        Observer<MutableList<ListItem<*>>> { formatDatas ->
            val size = historyDataModel.currentItems.filterNotNull().size
            // Emptiness is the count of non-null entries in historyDataModel.currentItems, not the
            // size of formatDatas, so an inserted banner row never counts as content; for example
            // currentItems [null, a] gives size 1 and the list is treated as non-empty.
            listEmpty = size <= 0
            // When "cm_najskdkf" is true (the default when the key is absent), a banner row is
            // inserted at index 0 of the emitted list itself unless one is already there, so
            // repeated emissions of the same list do not stack banners.
            if (PrefsManager.prefs("inappconfig", 0).getBoolean("cm_najskdkf", true)) {
                if (formatDatas.getOrNull(0) !is BannerListItem) {
                    formatDatas.add(0, BannerListItem(getAdData()))
                }
            }
            // Picks the icon that stays visible, delete when there are items and settings
            // otherwise, so title2 always ends at the start of that icon.
            val topID: Int
            if (listEmpty) {
                setRecyclerEmptyStatus(true)
                mIvDel.visibility = View.GONE
                topID = mIvSettings.id
            } else {
                setRecyclerEmptyStatus(false)
                mIvDel.visibility = View.VISIBLE
                topID = mIvDel.id
            }

            val titleParams = title2.layoutParams
            (titleParams as ConstraintLayout.LayoutParams).endToStart = topID
            title2.layoutParams = titleParams
            // The adapter takes the emitted list as its items and is redrawn in full on each
            // emission.
            historyAdapter.apply {
                items = formatDatas
                notifyDataSetChanged()
            }
            // Shows the label of the current breadcrumb node, or nothing when the indicator has no
            // current node.
            title2.text = folderIndicator.curNode?.text
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Obtained before any observer below is registered, since every observer and click handler
        // reads this model.
        historyDataModel = ViewModelLocator.get(requireActivity(), HistoryDataModel::class.java)
        val view: View = inflater.inflate(R.layout.fragment_history, container, false)
        topMenuLayout = view.findViewById(R.id.top_menu_layout)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnSelectAll = view.findViewById(R.id.btn_select_all)
        btnMove = view.findViewById(R.id.btn_move)
        btnCopy = view.findViewById(R.id.btn_copy)
        btnEmail = view.findViewById(R.id.btn_email)
        btnDel = view.findViewById(R.id.btn_del)
        title = view.findViewById(R.id.top_menu_title)
        mIvDel = view.findViewById(R.id.top_menu_del)
        btnPermium = view.findViewById(R.id.btn_permium)
        searchBt = view.findViewById(R.id.rl_search)
        searchView = view.findViewById(R.id.search_view)
        searchKeyword = view.findViewById(R.id.et_search_keyword)
        mIvClose = view.findViewById(R.id.top_menu_close)
        mIvSettings = view.findViewById(R.id.top_menu_settings)
        mSearchViewClose = view.findViewById(R.id.close_search_view)
        coverFabLayout = view.findViewById(R.id.cover_fab_layout)
        mRecyclerView = view.findViewById(R.id.history_recyclerview)
        mRecyclerEmptyStatus = view.findViewById(R.id.history_list_empty)
        mSearchRecyclerView = view.findViewById(R.id.rv_search_recycleview)
        searchTextClear = view.findViewById(R.id.iv_clear_search_text)
        mBottomToolbar = view.findViewById(R.id.rl_bottom_toolbar)
        title2 = view.findViewById(R.id.top_menu_title2)
        btnBack = view.findViewById(R.id.top_menu_back)
        folderIndicator = view.findViewById(R.id.folder_indicator)
        createFoldersEntranceParent = view.findViewById(R.id.viewstub_parent)
        bottomFlowView = view.findViewById(R.id.rl_bottom_flow_view)
        // The Flow helper lays out only these four batch-action buttons inside the bottom toolbar.
        bottomFlowView.referencedIds = intArrayOf(R.id.btn_move, R.id.btn_copy, R.id.btn_email, R.id.btn_del)
        // A ViewStub can be inflated only once. This field is reset in onDestroyView, so each new
        // view inflates its stub while the entrance flag is still false.
        if (createFoldersEntranceStub == null && !PrefsManager.prefs("inappconfig", 0).getBoolean("skdwelkgkkvmdkfjewkgj", false)) {
            createFoldersEntranceStub = (view.findViewById<ViewStub>(R.id.create_folder_entrance_viewstub)).inflate()
        }
        // When the stub was not inflated both lookups give null; the ?. calls skip them and the
        // click loop below skips null views.
        createFoldersEntrance = createFoldersEntranceStub?.findViewById(R.id.create_folder_entrance)
        createFoldersEntranceClose = createFoldersEntranceStub?.findViewById(R.id.history_create_folders_entrance_close)
        searchKeyword.filters = arrayOf<InputFilter>(NewlineStripFilter)
        // One listener serves every view; onClick tells them apart by view id.
        for (view1 in listOf(
            btnCancel,
            btnSelectAll, btnMove, btnCopy, btnEmail, btnDel,
            mIvDel, mIvSettings, searchBt, searchView,
            searchKeyword, mSearchViewClose, mIvClose, searchTextClear,
            createFoldersEntrance, createFoldersEntranceClose)) {
            view1?.setOnClickListener(this)
        }
        // Sets the initial premium button state and normal top bar before the adapters exist;
        // setTopBarMode touches only views, so it is safe to call this early.
        updatePremiumButton2()
        setTopBarMode(false)

        // 设置悬浮按钮菜单的位置
        val layout = coverFabLayout
        // The position is fixed, so only one branch of each when below ever runs; which one
        // depends on the ordinal of RIGHT within CoverFabLayout.Position, and any ordinal above 2
        // throws.
        val position = CoverFabLayout.Position.RIGHT
        val menu = layout.fabMenu
        val fabMain = layout.fabMain
        val labelsPosition = when (position.ordinal) {
            0 -> 0
            1 -> 1
            2 -> 0
            else -> throw NoWhenBranchMatchedException()
        }
        menu.setLabelsPosition(labelsPosition)
        when (position.ordinal) {
            0 -> {
                // Posted to the main FAB so the centering runs only after it has been laid out and
                // its size is known.
                fabMain.post(CenterMenuRunnable(layout, fabMain, menu))
            }

            1 -> {
                val params: ConstraintLayout.LayoutParams = menu.layoutParams as ConstraintLayout.LayoutParams
                layout.translationX = 0f
                // In ConstraintLayout params 0 is the parent id and -1 means unset, so this branch
                // pins the menu to the parent start and the next one pins it to the parent end.
                params.startToStart = 0
                params.endToEnd = -1
                menu.layoutParams = params
            }

            2 -> {
                val params: ConstraintLayout.LayoutParams = menu.layoutParams as ConstraintLayout.LayoutParams
                layout.translationX = 0f
                params.startToStart = -1
                params.endToEnd = 0
                menu.layoutParams = params
            }
        }
        val marginHorizontal = ResourceUtils.getDimensionPixelSize(R.dimen.history_fab_margin_horizontal)
        val marginBottom = ResourceUtils.getDimensionPixelSize(R.dimen.history_fab_margin_bottom)
        val fabMenu: ViewGroup = coverFabLayout.fabMenu
        val menuParams = fabMenu.layoutParams
        (menuParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, marginHorizontal, marginBottom)
        fabMenu.layoutParams = menuParams
        fabAddFolder = layout.findViewById(R.id.fab_add_folder)
        fabScan = layout.findViewById(R.id.fab_scan)
        for (view2 in arrayOf(fabAddFolder, fabScan)) {
            view2.setOnClickListener(this)
        }
        btnBack.setOnClickListener(this)
        folderIndicator.setupAdapter(
            FolderHolder::class.java, R.layout.recycler_item_folder_indicator)
        // The breadcrumb always starts with one root node labeled with the history tab name, so a
        // node count of 1 means the user is at the top level.
        folderIndicator.addNode(FolderHolder.FsNode(ResourceUtils.getString(R.string.tab_name_history), FileItem.ROOT))
        folderIndicator.setOnNodeClickListener(object : FolderIndicator.NodeClickListener {
            override fun onNodeClick(index: Int, node: FolderIndicator.Node) {
                // Only filesystem nodes move the data model; clicks on any other node type are
                // ignored.
                if (node is FolderHolder.FsNode) {
                    historyDataModel.jumpToFs(node.fileSystem)
                }
            }
        })
        // Tied to viewLifecycleOwner, so the breadcrumb stops following the folder stack once the
        // view is destroyed.
        historyDataModel.folderStackLiveData
            .observe(viewLifecycleOwner, FolderIndicatorObserver(folderIndicator))
        mRecyclerView.run {
            isClickable = false
            clipToPadding = false
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            isVerticalScrollBarEnabled = true
            // Falls back to the application context when the fragment is detached, and is
            // registered as an observer of the fragment's own lifecycle; the main and search lists
            // get different item listeners.
            historyAdapter = HistoryAdapter(activity ?: App.getContext(), this@HistoryFragment, false, this@HistoryFragment)
            lifecycle.addObserver(historyAdapter)
            layoutManager = LinearLayoutManager(activity)
            adapter = historyAdapter
            historyAdapter.itemActionListener = HistoryItemClickListener2(this@HistoryFragment)
        }
        // Registered only after historyAdapter exists, because the observer writes straight into
        // it.
        historyDataModel.itemsLiveData.observeForever(historyDataObserver)
        mSearchRecyclerView.run {
            isClickable = false
            clipToPadding = false
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            isVerticalScrollBarEnabled = true
            searchAdapter = HistoryAdapter(activity ?: App.getContext(), this@HistoryFragment, true, this@HistoryFragment)
            layoutManager = LinearLayoutManager(activity)
            adapter = searchAdapter
            searchAdapter.itemActionListener = HistoryItemClickListener(this@HistoryFragment)
        }
        // Folder content updates are handed to HistoryStateObserver together with this fragment.
        historyDataModel.folderItemsLiveData.observe(viewLifecycleOwner, HistoryStateObserver(this))

        // Both entrance views are hidden once the entrance flag is true; otherwise they are shown.
        createFoldersEntranceParent.visibility = if (PrefsManager.prefs("inappconfig", 0).getBoolean("skdwelkgkkvmdkfjewkgj", false)) View.GONE else View.VISIBLE
        createFoldersEntranceStub?.visibility = if (PrefsManager.prefs("inappconfig", 0).getBoolean("skdwelkgkkvmdkfjewkgj", false)) View.GONE else View.VISIBLE
        // Must come after both adapters are created, since it resets historyAdapter; it also sets
        // the recycler's normal-mode constraints.
        setSelectionMode(false)
        searchKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit launches updateSearchData with the full current text on the IO
                // dispatcher in the fragment's lifecycle scope.
                lifecycleScope.launch(Dispatchers.IO) { historyDataModel.updateSearchData(s.toString()) }
                if (s.toString().isEmpty()) {
                    searchTextClear.visibility = View.GONE
                    isSearch = false
                } else {
                    isSearch = true
                    searchTextClear.visibility = View.VISIBLE
                }
            }

        })
        // These bus observers are tied to viewLifecycleOwner, so they are removed with the view.
        LiveDataBus.Holder.bus.channel("sldfje_xnnue").observe(viewLifecycleOwner, Observer<Any?> {
            // Any value posted on this channel reloads the folder currently shown.
            historyDataModel.refreshFs(historyDataModel.curFs)
        })
        LiveDataBus.Holder.bus.channel("ssdke_xnnue").observe(viewLifecycleOwner, Observer<Any?> {
            // Only the exact string "popBackStack" pops; the cast requires values on this channel
            // to be String or null, and anything else throws.
            if ((it as String?) == "popBackStack") {
                popBackStack()
            }
        })
        LiveDataBus.Holder.bus.channel("sdjgkewjglwelgwelkefwg").observe(viewLifecycleOwner, HistoryFragment2()
        )
        LiveDataBus.Holder.bus.channel("jmoivnei_snsiqbbv").observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(it: Any?) {
                // The cast requires a non-null Boolean on this channel; true hides the
                // create-folders entrance for good by setting its flag.
                if (it as Boolean) {
                    hideCreateFoldersEntrance()
                }
            }
        })
        return view
    }

    /**
     * True shows the empty-list view and false hides it; the observer calls this on every list
     * emission.
     */
    private fun setRecyclerEmptyStatus(z: Boolean) {
        if (z) {
            mRecyclerEmptyStatus.visibility = View.VISIBLE
        } else {
            mRecyclerEmptyStatus.visibility = View.GONE
        }
    }

    /**
     * 点击条目：类型为1的文件直接打开，其余显示分享弹窗
     */
    fun shareItem(item: FileListItem) {
        // The item is remembered before branching, so the share dialog and later export calls act
        // on it.
        currentSelectedItem = item
        val info = Threads.ยป(item)
        // A null value also takes this branch, because null is never equal to 1; only a
        // keyFileType of exactly 1 opens the file directly.
        if (info?.keyFileType != 1) {
            showShareDialog()
        } else {
            val session = Threads.ยป(item) as? KeywordPathConfig
            val path = session?.keywordPath
            // When the value is not a KeywordPathConfig or carries no path, nothing is opened and
            // nothing is shown.
            if (path != null) {
                context?.let { ShareHelper.openFile(it, path) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Also needed so the banner holders are reset and the forever observer is dropped before
        // the view goes away.
        createFoldersEntranceStub = null
        clearAdCache()
        // Pairs with the observeForever call in onCreateView; leaving it out would keep this
        // fragment and its dead views reachable from the model.
        historyDataModel.itemsLiveData.removeObserver(historyDataObserver)
        // Only while attached to an activity, every store held by ViewModelLocator is cleared and
        // the map emptied, not just the one holding historyDataModel.
        activity?.let {
            ViewModelLocator.viewModelStores.forEach { entry ->
                entry.value.clear()
            }
            ViewModelLocator.viewModelStores.clear()
        }
    }

    override fun onClick(v: View?) {
        // Any click first closes a row left swiped open, so the list never keeps a half-open row
        // behind a dialog or another screen.
        val openedItem = mRecyclerView.openedItem
        if (openedItem != null && openedItem.scrollX != 0) {
            openedItem.scrollTo(0, 0)
        }
        when (v?.id) {
            R.id.et_search_keyword -> {
                searchKeyword.isCursorVisible = true
            }
            R.id.top_menu_back -> {
                // With nodes [History, A, B] the count is 3 and index 1 (A) is opened; at the root
                // the fragment pops itself only when there is a back stack entry and state is not
                // yet saved, since popping after state is saved throws IllegalStateException.
                val nodeCount: Int = folderIndicator.nodeCount
                if (nodeCount > 1) {
                    val preNode = folderIndicator.getNodeAt(nodeCount - 2)
                    if (preNode is FolderHolder.FsNode) {
                        historyDataModel.jumpToFs(preNode.fileSystem)
                    }
                } else {
                    val fragmentActivity = requireActivity()
                    if (fragmentActivity.supportFragmentManager.backStackEntryCount > 0
                        && !fragmentActivity.supportFragmentManager.isStateSaved
                    ) {
                        fragmentActivity.supportFragmentManager.popBackStack()
                    }
                }
            }
            R.id.rl_search -> {
                // Clearing the text also runs the text watcher with an empty string, which hides
                // the clear icon and resets isSearch before the results are cleared on IO.
                searchKeyword.setText(null as CharSequence?)
                lifecycleScope.launch(Dispatchers.IO) { historyDataModel.searchClearup() }
                searchView.visibility = View.VISIBLE
                searchKeyword.showSoftInput()
                searchKeyword.isCursorVisible = true
                coverFabLayout.visibility = View.GONE
                folderIndicator.visibility = View.GONE

            }
            R.id.iv_clear_search_text -> {
                searchKeyword.setText(null as CharSequence?)
            }
            // Outside selection mode the FAB layout and breadcrumb come back; in selection mode
            // they stay hidden, as setSelectionMode left them.
            R.id.close_search_view -> {
                searchKeyword.hideSoftInput()
                hideSystemUi()
                searchView.visibility = View.GONE
                if (!inSelectMode) {
                    coverFabLayout.visibility = View.VISIBLE
                    folderIndicator.visibility = View.VISIBLE
                }
            }
            // A tap on the search panel background only dismisses the keyboard and restores
            // immersive mode; the panel stays open.
            R.id.search_view -> {
                searchKeyword.hideSoftInput()
                hideSystemUi()
            }
            R.id.create_folder_entrance -> {
                EventLogger.logEvent("create_folders", "click", "history_entrance")
                // Without billing enabled the user gets the billing dialog; with it, the
                // add-folder dialog tagged with the entrance create state.
                if (!BillingHelper.isBillingEnabled()) {
                    context?.let { context ->
                        BillingHelper.showBillingDialog(context, "add_folder_by_history_entrance_premium")
                    }
                } else {
                    showAddFolderDialog(
                        createState = "create_success_by_history_entrance")
                }
            }
            R.id.history_create_folders_entrance_close -> {
                hideCreateFoldersEntrance()
            }
            R.id.fab_add_folder -> {
                EventLogger.logEvent("create_folders", "click", "history_float_btn")
                coverFabLayout.fabMenu.collapse()
                // The badge is set in onResume to the negation of isBillingEnabled, so this branch
                // follows the billing state as of the last resume.
                if (fabAddFolder.showBadge) {
                    context?.let { context ->
                        BillingHelper.showBillingDialog(context, "add_folder_by_history_float_btn_premium")
                    }
                } else {
                    showAddFolderDialog(
                        createState = "create_success_by_history_float_btn")
                }
            }
            R.id.fab_scan -> {
                coverFabLayout.fabMenu.collapse()
                // On first start the fragment pops back instead of opening the capture screen; in
                // both cases true is posted to "temporary_mode" afterwards.
                if (StartupPreferences.isFirstStart) {
                    val fragmentActivity = requireActivity()
                    if (fragmentActivity.supportFragmentManager.backStackEntryCount > 0
                        && !fragmentActivity.supportFragmentManager.isStateSaved
                    ) {
                        fragmentActivity.supportFragmentManager.popBackStack()
                    }
                } else {
                    FragmentNavigator.navigateToClass(
                        activity = requireActivity(),
                        clazz = CaptureFragment::class.java,
                        extras = Bundle().apply {
                            // Tells the capture screen which fragment to return to, using the same
                            // class name as the destination tag.
                            putString("back_fragment_tag", HistoryFragment::class.java.name)
                        },
                        destTag = HistoryFragment::class.java.name
                    )
                }
                LiveDataBus.Holder.bus.channel("temporary_mode").postValue(true)
            }
            R.id.top_menu_settings -> {
                FragmentNavigator.navigateToClass(requireActivity(), SettingsFragment::class.java)
            }
            R.id.top_menu_del -> {
                // Entering selection mode from the delete icon is blocked while the list is empty.
                if (!listEmpty) {
                    setSelectionMode(true)
                }
            }
            R.id.btn_cancel -> {
                setSelectionMode(false)
            }
            R.id.btn_select_all -> {
                // The delete button's enabled state follows the select-all state; move, copy and
                // email are left as they are.
                btnSelectAll.isSelected = !btnSelectAll.isSelected
                setSelectAllState(btnSelectAll.isSelected)
                if (!ignoreSelectAll) {
                    historyAdapter.setAllSelected(btnSelectAll.isSelected)
                }
                btnDel.isEnabled = btnSelectAll.isSelected
                ignoreSelectAll = false
            }
            R.id.btn_move -> {
                // An empty selection makes moveItems return early, but selection mode still ends.
                moveItems(historyAdapter.selectedFiles)
                setSelectionMode(false)
            }
            R.id.btn_copy -> {
                // Same as move: an empty selection copies nothing and selection mode still ends.
                copyItems(historyAdapter.selectedFiles)
                setSelectionMode(false)
            }
            R.id.btn_email -> {
                val selectedFiles = historyAdapter.selectedFiles
                val context = context
                if (context != null) {
                    // 将选中条目的PDF路径取出来放到集合中，转化为Uri
                    val pdfPaths = ArrayList<String>()
                    // Items without a pdfPath are skipped. The chooser is still launched when
                    // nothing remains.
                    for (item in selectedFiles) {
                        val path = item.data.info?.pdfPath
                        if (path != null) {
                            pdfPaths.add(path)
                        }
                    }
                    val uris = ArrayList<Uri>()
                    for (path in pdfPaths) {
                        val file = File(path)
                        val uri: Uri = if (Build.VERSION.SDK_INT >= 24) {
                            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                        } else {
                            Uri.fromFile(file)
                        }
                        uris.add(uri)
                    }
                    // 通过邮件的形式发送PDF
                    val sendIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    sendIntent.type = "application/pdf"
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    val chooser = Intent.createChooser(sendIntent, ResourceUtils.getString(R.string.pdf_operation_email_to))
                    try {
                        context.startActivity(chooser)
                    } catch (e: ActivityNotFoundException) {
                        // With no app able to take the share, the exception is only logged and
                        // nothing is shown to the user.
                        e.printStackTrace()
                    }
                }
                // Set even when the fragment had no context, so the refresh on return from the
                // chooser is skipped once.
                skipBuildItems = true
            }
            R.id.btn_del -> {
                showDeleteDialog(null)
            }
            R.id.btn_permium -> {
                // Falls back to the application context when the fragment is detached.
                val context = context ?: App.getContext()
                BillingHelper.showBillingDialog(context, "history_premium")
            }
        }
    }

    override fun getSession(): PdfSession? {
        // Null until shareItem or a single delete has chosen an item.
        return currentSelectedItem?.data?.info
    }

    override fun exportAsPdf() {
        // Does nothing when no item or session is set or the fragment is detached.
        currentSelectedItem?.data?.info?.let { info ->
            context?.let { context ->
                ShareHelper.sharePdf(context, info.pdfPath)
            }
        }
    }

    override fun exportAsJpg() {
        currentSelectedItem?.data?.info?.let { info ->
            context?.let { context ->
                val imagesPath = mutableListOf<String>()
                // Collects the original image of every page; nothing is shared when the document
                // has no pages.
                info.pagePaths.forEach { page ->
                    imagesPath.add(page.originalPath)
                }
                if (imagesPath.isNotEmpty()) {
                    val imagesArr = imagesPath.toTypedArray()
                    ShareHelper.shareImages(context, *imagesArr)
                }
            }
        }
    }

    override fun exportAsTxt() {
        // Delegates to the inherited text export with passed set to true.
        exportText(passed = true)
    }

    override fun getSaveDirectory(): String {
        // The selected document's own folder; PdfManager.dataDirPath when nothing is selected.
        return currentSelectedItem?.data?.info?.dirPath ?: PdfManager.dataDirPath
    }

    override fun getFileName(): String {
        // Same base name as getOutputName, so the Word and text exports of one fragment instance
        // share a name.
        return currentFileName + ".docx"
    }

    override fun getOutputName(): String {
        return currentFileName + ".txt"
    }

    fun onRefreshed() {

    }

    override fun isMultiPageMode(): Boolean {
        // Returns the constant shouldLoadAd, which is always true.
        return shouldLoadAd
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on each resume, since the billing config and stored values may have changed
        // while the fragment was away.
        updatePremiumButton2()
        // 检查阅读器的下载情况
        if (pendingCheckReader && IntentLauncher2.isPackageInstalled(App.getContext(), "pdf.document.reader")) {
            EventLogger.logEvent("jump_to_reader_entrance", "download_success", "history_entrance")
        }
        pendingCheckReader = false

        // 刷新
        if (!skipBuildItems) {
            // Reloads the open folder from the store, so the list shows what other screens saved.
            historyDataModel.refreshFs(historyDataModel.curFs)
        } else {
            skipBuildItems = false
        }

        // 隐藏系统框
        hideSystemUi()
        // 清除广告缓存
        if (!PrefsManager.prefs("inappconfig", 0).getBoolean("cm_najskdkf", true)) {
            clearAdCache()
        }
        // Kept in step with billing on every resume; the add-folder FAB reads this badge to pick
        // its branch.
        fabAddFolder.showBadge = !BillingHelper.isBillingEnabled()
    }

    /**
     * 显示删除弹窗
     */
    fun showDeleteDialog(item: FileListItem?) {
        // The item argument is ignored in batch mode; the dialog's title and confirm action are
        // replaced on every call, and nothing is shown when deleteDialog is null.
        when (inSelectMode) {
            true -> {
                deleteDialog?.setTitle(ResourceUtils.getString(R.string.tips_delete_mutil_item))
                deleteDialog?.onConfirm = {
                    if (btnSelectAll.isSelected) {
                        // Select-all passes null, which the model takes as the signal for the
                        // whole set, so items outside the adapter's selection list are included
                        // too.
                        historyDataModel.clearup(null)
                    } else {
                        historyDataModel.clearup(historyAdapter.selectedFiles)
                    }
                    setSelectionMode(false)
                }
            }
            else -> {
                deleteDialog?.setTitle(ResourceUtils.getString(R.string.tips_delete_decument))
                // The item can be null here, in which case confirming deletes nothing.
                currentSelectedItem = item
                deleteDialog?.onConfirm = {
                    onDeleteConfirmed()
                }
            }
        }
        deleteDialog?.show()
    }

    override fun onDeleteConfirmed() {
        // Does nothing when no item is selected.
        currentSelectedItem?.let { historyDataModel.clearup(Threads.ดต(it)) }
    }

    /**
     * 隐藏系统框
     */
    fun hideSystemUi() {
        // Reapplied after the keyboard is dismissed and on every resume, since both can bring the
        // system bars back.
        activity?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun canSlide(): Boolean {
        return false
    }

    /**
     * 设置选择模式
     *
     * @param isInBatch true: 开启选择，false: 关闭选择
     */
    fun setSelectionMode(isInBatch: Boolean) {
        // Selection is reset on every call, so entering batch mode always starts with nothing
        // selected and all four action buttons disabled.
        inSelectMode = isInBatch
        // 设置全选状态为false
        setSelectAllState(false)
        // 重置列表的全选状态
        historyAdapter.setAllSelected(false)
        // 设置底部几个按钮默认不可以点击
        setViewsEnabled(false, btnMove, btnCopy, btnEmail, btnDel)
        // 控制底部布局的显示与隐藏
        mBottomToolbar.visibility = if (isInBatch) View.VISIBLE else View.GONE
        // 控制目录指示器的显示与隐藏
        folderIndicator.visibility = if (isInBatch) View.GONE else View.VISIBLE
        mIvDel.visibility = if (isInBatch) View.GONE else View.VISIBLE
        searchBt.visibility = if (isInBatch) View.GONE else View.VISIBLE
        // 设置顶部订阅按钮的可见性
        btnPermium.visibility =
            if (!isInBatch && BillingConfigProvider.getConfig().showBanner && !isPremiumUser()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Hidden in batch mode, and also whenever the entrance has been dismissed.
        createFoldersEntranceParent.visibility = if (isInBatch || PrefsManager.prefs("inappconfig", 0).getBoolean("skdwelkgkkvmdkfjewkgj", false)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // 刷新条目集
        historyAdapter.isSelectMode = isInBatch
        historyAdapter.notifyDataSetChanged()
        // Swiping rows is turned off in batch mode so a swipe cannot fight with selection.
        mRecyclerView.setIsSupportSlide(!isInBatch)

        // 更改顶部布局模式
        setTopBarMode(isInBatch)
        // In batch mode the list sits between the top menu and the bottom toolbar; in normal mode
        // between the entrance parent and the folder indicator.
        val recyclerParams = mRecyclerView.layoutParams
        (recyclerParams as ConstraintLayout.LayoutParams).run {
            bottomToTop = (if (isInBatch) mBottomToolbar.id else folderIndicator.id)
            topToBottom = (if (isInBatch) topMenuLayout.id else createFoldersEntranceParent.id)
        }
        mRecyclerView.layoutParams = recyclerParams
    }

    fun setSelectAllState(selected: Boolean): TextView {
        // The color is the same whichever the state; the button is returned so callers can keep
        // working on it.
        btnSelectAll.isSelected = selected
        btnSelectAll.setTextColor(ResourceUtils.getColor(R.color.main_tone_color))
        return btnSelectAll
    }

    /**
     * 设置控件是否可以点击
     *
     * @param enable 是否可以点击
     * @param views  要设置的控件
     */
    fun setViewsEnabled(enable: Boolean, vararg views: View) {
        for (txt in views) {
            // Disabled views are dimmed to 30% opacity and enabled ones are fully opaque.
            txt.isEnabled = enable
            txt.alpha = if (enable) 1f else 0.3f
        }
    }

    /**
     * 是否是高级用户
     */
    fun isPremiumUser(): Boolean = StartupPreferences.isFirstStart || PrefsManager.prefs("inappconfig", 0).getInt("kkwnksdslmc", 0) == PrefsManager.prefs("inappconfig", 0).getInt("koacid_dkfkks", 0)

    /**
     * 更新订阅按钮的显示与隐藏
     */
    fun updatePremiumButton2() {
        btnPermium.apply {
            var buttonVisibility = View.VISIBLE
            // The click listener is attached only in the visible case; onCreateView does not
            // include this button in its listener loop.
            if (BillingConfigProvider.getConfig().showBanner && !isPremiumUser()) {
                setOnClickListener(this@HistoryFragment)
            } else {
                buttonVisibility = View.GONE
            }
            visibility = buttonVisibility
        }
    }

    /**
     * 移动条目
     */
    fun moveItems(value: List<FileListItem>) {
        // An empty list does nothing; otherwise the clip data is stored in the model before
        // navigating, and the operation name travels to HistoryOperateFragment under
        // "dogmwn_snqin".
        if (value.isEmpty()) {
            return
        }
        val data = HistoryDataModel.ClipOperateType.MOVE
        historyDataModel.setClipData(value, data)
        FragmentNavigator.navigateToClass(
            activity = requireActivity(),
            clazz = HistoryOperateFragment::class.java,
            extras = Bundle().apply {
                putString("dogmwn_snqin", data.name)
            }
        )
    }

    /**
     * 复制条目
     */
    fun copyItems(value: List<FileListItem>) {
        // Same flow as moveItems with COPY as the operation type.
        if (value.isEmpty()) {
            return
        }
        val data = HistoryDataModel.ClipOperateType.COPY
        historyDataModel.setClipData(value, data)
        FragmentNavigator.navigateToClass(
            activity = requireActivity(),
            clazz = HistoryOperateFragment::class.java,
            extras = Bundle().apply {
                putString("dogmwn_snqin", data.name)
            }
        )
    }

    /**
     * 设置顶部菜单的显示，用于批量和正常模式下顶部操作布局控件的隐藏与显示
     *
     * @param isInBatch 是否是在批量模式下  true-->批量模式 false-->正常模式
     */
    @SuppressLint("RestrictedApi")
    fun setTopBarMode(isInBatch: Boolean) {
        // Batch mode shows only cancel and select-all; in normal mode isPremiumUser chooses
        // between the main title and the folder title with its back button, and the close icon
        // stays hidden either way.
        btnCancel.visibility = if (isInBatch) View.VISIBLE else View.GONE
        btnSelectAll.visibility = if (isInBatch) View.VISIBLE else View.GONE
        if (isInBatch) {
            mIvSettings.visibility = View.GONE
            mIvDel.visibility = View.GONE
            mIvClose.visibility = View.GONE
            coverFabLayout.visibility = View.GONE
            title.visibility = View.GONE
            title2.visibility = View.GONE
            btnBack.visibility = View.GONE
        } else {
            val isPremium = isPremiumUser()
            title.visibility = if (isPremium) View.GONE else View.VISIBLE
            title2.visibility = if (isPremium) View.VISIBLE else View.GONE
            btnBack.visibility = if (isPremium) View.VISIBLE else View.GONE
            mIvSettings.visibility = View.VISIBLE
            mIvDel.visibility = View.VISIBLE
            mIvClose.visibility = View.GONE
            coverFabLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 获取历史列表顶部的banner广告，没有缓存时发起加载
     */
    private fun getAdData(): NativeAdHolder {
        val context = App.getContext()
        val ref = Ref.ObjectRef<NativeAdHolder?>()
        // Returns the cached holder when one exists, so every list emission shows the same banner
        // until the cache is cleared.
        var adHolder = adItemBeans["history_banner"]
        // The ref starts with the cached value, null on this path, and is passed to the listener
        // below.
        ref.element = adHolder
        if (adHolder == null) {
            val adRequest = AdRequestBuilder("ad6")
            adRequest.setPlacement("history_banner")
            adRequest.addPlatform(context, 2)
            adRequest.addPlatform(context, 1)
            adRequest.addPlatform(context, 3)
            // The platform numbers, ad type and platform config id are passed to the ad library as
            // they are.
            adRequest.adTypes.addAll(Threads.ภฤผ(intArrayOf(12)))
            val layoutId = R.layout.sc_layout_style_inapp2
            val config = ApplovinProxy.NativeConfig()
            val viewBinder = ApplovinProxy.NativeConfig.ViewBinder(layoutId)
            viewBinder.titleId = R.id.title
            viewBinder.bodyId = R.id.body
            viewBinder.mediaViewId = null
            viewBinder.iconId = R.id.icon_view
            viewBinder.coverLayoutId = R.id.cover_layout
            viewBinder.optionsLayoutId = R.id.options_layout
            viewBinder.callToActionId = R.id.call_to_action
            viewBinder.loadingId = R.id.loading
            config.viewBinder = viewBinder
            adRequest.addPlatformConfig(context, 42, config)
            // The listener gets the shared ref, which is pointed at the new holder before loading
            // starts, so callbacks reach that holder even though it is created after the listener.
            adRequest.listener = HistoryBannerListener(this, "history_banner", "ad6", ref)
            val holder = NativeAdHolder()
            ref.element = holder
            // Logged only when a new request is made, not when the cached holder is reused.
            AnalyticsTracker.INSTANCE.trackEvent("adhistorybanner", "action", "_load")
            holder.ad = AdManager.instance.load(context, adRequest)
            adItemBeans["history_banner"] = holder
            adHolder = holder
        }
        return adHolder
    }

    fun clearAdCache() {
        // The values are copied and the map emptied before any holder is reset, so the next
        // getAdData sees an empty cache and starts a new request; null entries are skipped.
        val ad = this.adItemBeans.values.toList()
        this.adItemBeans.clear()
        for (itemBean in ad) {
            itemBean?.reset()
        }
    }

    fun showAddFolderDialog(createState: String) {
        // Only runs while attached; the folder is created in the current breadcrumb folder, and if
        // the current node is not a filesystem node nothing is created and the entrance stays.
        context?.let {
            AddFolderDialog(it) { value: String ->
                EventLogger.logEvent("create_folders", "create_state", createState)
                (folderIndicator.curNode as? FolderHolder.FsNode)?.let { node ->
                    hideCreateFoldersEntrance()
                    historyDataModel.createFolder(node.fileSystem, value, FileSysType.DIR)
                }
            }.show()
        }
    }

    fun hideCreateFoldersEntrance() {
        // Persisting the flag keeps later views from inflating the stub and keeps both entrance
        // views hidden; the inflated view is then removed from the root and the list redrawn.
        PrefsManager.prefs("inappconfig", 0).putBoolean("skdwelkgkkvmdkfjewkgj", true)
        createFoldersEntrance?.visibility = View.GONE
        createFoldersEntranceParent.visibility = View.GONE
        (this@HistoryFragment.view as? ViewGroup)?.removeView(createFoldersEntranceStub)
        historyAdapter.notifyDataSetChanged()
    }

    override fun getTabName(context: Context): String {
        // Looked up from the caller's context each time, using the same string as the root
        // breadcrumb label.
        return context.resources.getString(R.string.tab_name_history)
    }
}
