/*
 * Shows one page of an OCR history record in two pager tabs, the page image and its recognized
 * text. From there the user can rotate, filter, sign, print, share, copy, export, re-recognize or
 * delete the page. onViewCreated gets a view model keyed by recordId and pageIndex. Its config
 * LiveData supplies the session, record and text bean that build the pager adapter, and a second
 * LiveData swaps in a new text bean after each recognition. Edits arriving on LiveDataBus channels
 * (filter choices, crop results, signature images) write the new image path back into the
 * session's crop list at pageIndex. saveImpl then draws the signatures, stores the text and
 * rebuilds the record's multi-page PDF before closing the screen.
 */
package com.obmeren.pdf.function.ocr.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.android.absbase.ui.widget.RippleButton
import com.android.absbase.ui.widget.RippleTextView
import com.obmeren.pdf.bean.SignBean
import com.obmeren.pdf.function.filter.FilterFragment
import com.obmeren.pdf.function.ocr.recognize.RecognizeFragment
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.ui.BaseShareFragment
import com.obmeren.pdf.ui.CaptureFragment
import com.obmeren.pdf.ui.widget.tab.SegmentTabLayout
import com.obmeren.pdf.utils.DialogHelper
import com.obmeren.pdf.utils.ImageUtils
import com.obmeren.pdf.utils.addStickerAndReset
import com.obmeren.pdf.utils.calculateFullSize
import com.obmeren.pdf.utils.copyToClipboard
import com.obmeren.pdf.utils.createOcrFileName
import com.obmeren.pdf.utils.getBaseBeans
import com.obmeren.pdf.utils.getCropCachePaths
import com.obmeren.pdf.utils.getFinalPaths
import com.obmeren.pdf.utils.getSourcePaths
import com.obmeren.pdf.utils.getTextContent
import com.obmeren.pdf.utils.isNotRecognized
import com.obmeren.pdf.utils.launchWithCatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.BackPressHandler
import unnamed.BillingHelper
import unnamed.CropResult
import unnamed.CropSignFragment
import unnamed.DelayedRunnable
import unnamed.DelayedTask
import unnamed.EventLogger
import unnamed.FilterBean
import unnamed.FilterEvent
import unnamed.FilterSelectEvent
import unnamed.FragmentNavigator
import unnamed.ImageSearchParams
import unnamed.LifecycleProvider
import unnamed.LiveDataBus
import unnamed.OcrBeanStore
import unnamed.OcrFileRecord
import unnamed.PdfSession
import unnamed.PrefsManager
import unnamed.ResUtils
import unnamed.ShareHelper
import unnamed.TabItem
import unnamed.TabPagerSync
import unnamed.TextDatabaseHelper
import unnamed.TextHolder
import unnamed.ToastRunnable
import unnamed.UseGuideDialog
import unnamed.ViewModelLocator
import unnamed.dismissSelf
import com.obmeren.pdf.utils.rotate90AndSave
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import unnamed.BaseFragment
import unnamed.BitmapLruCache
import unnamed.ResourceUtils

/**
 * Receives clicks for every toolbar button through onClick, and sends the back key to the leave
 * dialog.
 */
class OCRHistoryItemEditFragment : BaseShareFragment(), View.OnClickListener, BackPressHandler {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model exists only from here on, and initConfigData depends on recordId and
        // pageIndex having been read in onCreate.
        viewModel = ViewModelLocator.obtain(this, OCRHistoryItemEditViewModel::class.java)
        viewModel.initConfigData(recordId, pageIndex)

        viewModel.configLiveData.observe(viewLifecycleOwner, Observer { configData ->
            val (session, record, bean) = configData
            this@OCRHistoryItemEditFragment.pageData = session
            this@OCRHistoryItemEditFragment.pageBean = record
            // When the view model has no text bean for the page, a new one is made from the
            // current page image with its full size computed, so the text tab always has an item
            // to bind.
            this@OCRHistoryItemEditFragment.ocrBean = bean ?: ImageSearchParams().also { newBean ->
                newBean.originalPath = getPagePath()
                newBean.calculateFullSize()
            }
            // If the fragment has lost its context, the observer stops here, but the three fields
            // above are already set.
            val context = context ?: return@Observer
            val switchTab = requireView().findViewById<SegmentTabLayout>(R.id.switch_tab)
            val ocrHistoryContent = requireView().findViewById<ViewPager2>(R.id.ocr_history_content)
            val synchronizer = TabPagerSync(context, switchTab, ocrHistoryContent)
            // Each config emission builds a fresh adapter, which replaces the adapter field
            // further down.
            val adapter = TableViewPager2Adapter(context, lifecycleScope)
            adapter.tabs = tabs
            adapter.notifyDataSetChanged()
            // Pager position 0 is the image page, fed by the SignBean, and position 1 is the text
            // page, fed by the text bean; each is rebound only when its value differs from what
            // the adapter holds.
            val sign = SignBean(getPagePath(), null, 2)
            if (sign != adapter.sign) {
                adapter.sign = sign
                adapter.notifyItemChanged(0)
            }
            val textItem = ocrBean
            if (textItem != adapter.textItem) {
                adapter.textItem = textItem
                adapter.notifyItemChanged(1)
            }
            // Tab 0 shows the image toolbar (layout6). Any other tab shows the text toolbar
            // (layout4). The empty state shows only on the text tab with an unrecognized bean.
            adapter.onPageSelectedListener = { pos ->
                requireView().findViewById<Group>(R.id.empty_state).visibility =
                    if (pos == 1 && ocrBean?.isNotRecognized() == true) View.VISIBLE else View.GONE
                if (pos == 0) {
                    requireView().findViewById<Group>(R.id.ocr_bottom_layout6_group).visibility =
                        View.VISIBLE
                    requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<Group>(R.id.ocr_bottom_layout6_group).visibility =
                        View.GONE
                    requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group).visibility =
                        View.VISIBLE
                }
            }
            // When the bean holds recognized text, the empty state hides and the toolbar for the
            // current tab shows. Otherwise only the empty state is made visible and the toolbars
            // are left as they are. The red point is then always cleared, and the crowns are
            // refreshed after the groups have their new visibility.
            adapter.onChanged = {
                if (ocrBean != null && !ocrBean!!.isNotRecognized()) {
                    requireView().findViewById<Group>(R.id.empty_state).visibility =
                        View.GONE
                    requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group).visibility =
                        if (ocrHistoryContent.currentItem == 0) View.GONE else View.VISIBLE
                    requireView().findViewById<Group>(R.id.ocr_bottom_layout6_group).visibility =
                        if (ocrHistoryContent.currentItem == 0) View.VISIBLE else View.GONE
                    requireView().findViewById<Group>(R.id.empty_state).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<Group>(R.id.empty_state).visibility =
                        View.VISIBLE
                }
                updateSignBadge(false)
                updateCrownBadges()
            }
            // The adapter field is lateinit, so the bus observers, click handlers and saveImpl
            // touch it safely only after this first config emission has set it.
            this@OCRHistoryItemEditFragment.adapter = adapter
            synchronizer.adapter = adapter
            // Tab titles come from each item's titleRes in adapter order, so tab 0 is the image
            // tab and tab 1 the text tab, matching the pager positions used everywhere else.
            adapter.getItems()?.map { synchronizer.context.getString(it.titleRes) }
                ?.toTypedArray()?.let { synchronizer.tabLayout.setTabData(it) }
            synchronizer.viewPager.adapter = adapter
            // The listener is called once by hand so that the toolbars match whatever page the
            // pager is already on, for example the text tab after the fragment is recreated.
            adapter.onPageSelectedListener?.invoke(ocrHistoryContent.currentItem)
        })
        // Runs after each recognition. It ends the loading dialog if it is showing, then rebinds
        // the text page. It then applies the same rule as page selection: the empty state shows
        // only on the text tab with an unrecognized bean, and otherwise the current tab's toolbar
        // shows.
        viewModel.ocrBeanLiveData.observe(viewLifecycleOwner, Observer { recog ->
            if (wordLoadingDialog.isAdded) {
                wordLoadingDialog.endProgressSmooth(null)
            }
            ocrBean = recog
            if (adapter.textItem != recog) {
                adapter.textItem = recog
                adapter.notifyItemChanged(1)
            }
            val ocrHistoryContent = requireView().findViewById<ViewPager2>(R.id.ocr_history_content)
            val pos = ocrHistoryContent.currentItem
            if (pos == 1 && ocrBean != null && ocrBean!!.isNotRecognized()) {
                requireView().findViewById<Group>(R.id.empty_state).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group).visibility =
                    if (pos == 0) View.GONE else View.VISIBLE
                requireView().findViewById<Group>(R.id.ocr_bottom_layout6_group).visibility =
                    if (pos != 0) View.GONE else View.VISIBLE
                requireView().findViewById<Group>(R.id.empty_state).visibility =
                    View.GONE
            }
            updateCrownBadges()
        })
        // This is tied to the view's lifecycle, not the fragment's. A non-null filter shows the
        // loading, which execFilter or saveEditedImage later hides. A ready result path is used as
        // is; otherwise the filter is run here.
        LiveDataBus.get().with("mpesszocermnwe_dmnau")
            .observe(viewLifecycleOwner, Observer { o ->
                val result = o as FilterSelectEvent
                val filter = result.filter
                activity?.runOnUiThread {
                    if (filter != null) {
                        toggleWordLoading(true)
                    }
                }
                // Remember the filter chosen for this page
                val filterName = filter?.name
                // Filter names are kept per page at pageIndex, and choosing no filter stores an
                // empty string.
                pageData?.getFilterNames()?.set(pageIndex, TextHolder().apply {
                    value = filterName ?: ""
                })

                val post = result.signPath

                if (post != null) {
                    saveEditedImage(post)
                } else {
                    execFilter(filter)
                }
            })

        // After a crop, the content-changed dialog is shown, and the cropped output becomes the
        // page image and is recognized again.
        LiveDataBus.get()
            .with("jassjhbeuyhbhbcu_jakjkjeg_history")
            .observe(viewLifecycleOwner, Observer { o ->
                val outcome = o as CropResult
                showContentChangedDialog()
                applyRecognizedImage(
                    outcome.cropDstOut
                )
            })

        // A finished signature image is added to the image page's SignBean. signatureCount only
        // drives the extra signature event that saveImpl logs.
        LiveDataBus.get().with("dinvwubge_dnviwnb")
            .observe(viewLifecycleOwner, Observer { o ->
                val signPath = o as String
                val sign = adapter.sign
                if (sign != null) {
                    sign.addStickerAndReset(signPath)
                }
                adapter.notifyItemChanged(0)
                signatureCount++
                refreshShareVisibility()
            })

        val views = arrayOf<View>(
            requireView().findViewById<ImageView>(R.id.iv_back),
            requireView().findViewById<TextView>(R.id.tv_done),
            requireView().findViewById<RippleButton>(R.id.btn_recognize)
        )

        views.forEach { v ->
            v.setOnClickListener(this)
        }
        // The Group and the Flow get the same seven image-toolbar ids. The Group switches their
        // visibility together, and the Flow lays them out.
        requireView().findViewById<Group>(R.id.ocr_bottom_layout6_group).referencedIds = intArrayOf(
            R.id.btn_rotate,
            R.id.btn_filter,
            R.id.btn_sign,
            R.id.btn_share,
            R.id.btn_print,
            R.id.btn_album,
            R.id.btn_del6
        )
        requireView().findViewById<Flow>(R.id.ocr_bottom_layout6_flow).referencedIds = intArrayOf(
            R.id.btn_rotate,
            R.id.btn_filter,
            R.id.btn_sign,
            R.id.btn_share,
            R.id.btn_print,
            R.id.btn_album,
            R.id.btn_del6
        )
        val views2 = arrayOf<RippleTextView>(
            requireView().findViewById(R.id.btn_rotate),
            requireView().findViewById(R.id.btn_filter),
            requireView().findViewById(R.id.btn_sign),
            requireView().findViewById(R.id.btn_share),
            requireView().findViewById(R.id.btn_print),
            requireView().findViewById(R.id.btn_album),
            requireView().findViewById(R.id.btn_del6)
        )

        for (v2 in views2) {
            v2.setOnClickListener(this)
        }

        // The text toolbar has four buttons and uses the same Group plus Flow pairing as the image
        // toolbar.
        requireView().findViewById<Flow>(R.id.ocr_bottom_layout4_flow).referencedIds = intArrayOf(
            R.id.btn_recognize4,
            R.id.btn_copy,
            R.id.btn_export,
            R.id.btn_del4
        )
        requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group).referencedIds =
            intArrayOf(R.id.btn_recognize4, R.id.btn_copy, R.id.btn_export, R.id.btn_del4)
        val views3 = arrayOf<RippleTextView>(
            requireView().findViewById(R.id.btn_recognize4),
            requireView().findViewById(R.id.btn_copy),
            requireView().findViewById(R.id.btn_export),
            requireView().findViewById(R.id.btn_del4)
        )

        for (v3 in views3) {
            v3.setOnClickListener(this)
        }

        // The recognize button belongs to the empty state, so it is hidden whenever the empty
        // state is. The view is attached by now, so the group's visibility reaches its views only
        // when it is set again after they are referenced.
        requireView().findViewById<Group>(R.id.empty_state).referencedIds = intArrayOf(
            R.id.iv_state_empty,
            R.id.tv_state_empty,
            R.id.btn_recognize
        )
        requireView().findViewById<Group>(R.id.empty_state).let { it.visibility = it.visibility }
        // With no argument, the badge follows the saved signature-guide flag.
        updateSignBadge()
    }

    private lateinit var viewModel: OCRHistoryItemEditViewModel

    /**
     * The page session holds the per-page path lists that pageIndex indexes: cropPaths,
     * sourcePaths, cropCachePaths and filter names.
     */
    private var pageData: PdfSession? = null
    var ocrBean: ImageSearchParams? = null
    /**
     * Read from the arguments or saved state in onCreate, and never changed afterwards.
     */
    private var pageIndex = 0
    /**
     * Passed on to the PDF bean as its recordId when saving.
     */
    private var fileType = 0
    /**
     * A value of -1 is only checked in saveImpl, where it gates the edit-save event.
     */
    private var recordId: Long = -1
    lateinit var adapter: TableViewPager2Adapter
    private var pageBean: OcrFileRecord? = null
    /**
     * The screen counts as active only while the fragment is visible.
     */
    override fun isActive(): Boolean {
        return isVisible
    }

    /**
     * Never returns null; it falls back to an empty bean.
     */
    override fun createResult(): ImageSearchParams {
        return ocrBean ?: ImageSearchParams()
    }

    override fun getPdfSession(): PdfSession? {
        return pageData
    }

    /**
     * Shares the session's existing PDF file as it is, and does nothing without a session or
     * context.
     */
    override fun exportAsPdf() {
        pageData?.let {
            context?.let { it1 -> ShareHelper.sharePdf(it1, it.pdfPath) }
        }
    }

    /**
     * Text export switches to the text tab and sends the page's text as a TXT file.
     */
    override fun exportAsTxt() {

        requireView().findViewById<ViewPager2>(R.id.ocr_history_content).currentItem = 1
        super.exportAsTxt()
    }

    /**
     * Only the current page image is shared, not the other pages of the session.
     */
    override fun exportAsJpg() {
        context?.let {
            val paths = arrayListOf(getPagePath())
            if (paths.isNotEmpty()) {
                ShareHelper.shareImages(it, *paths.toTypedArray())
            }
        }
    }

    override fun getSaveDirectory(): String {
        return pageData?.dirPath ?: ""
    }

    /**
     * Both file names are built from the session's original name plus an extension.
     */
    override fun getFileName(): String {
        return "${pageData?.originalName}.docx"
    }

    override fun getOutputName(): String {
        return "${pageData?.originalName}.txt"
    }

    override fun getExportName(): String {
        return getPagePath()
    }

    /**
     * The text bean's content, or an empty string when there is no bean; copy and export use it
     * too.
     */
    override fun getShareText(): String {
        return ocrBean?.getTextContent() ?: ""
    }

    override fun getShareRootView(): View {
        return requireView().findViewById<ImageView>(R.id.iv_crown)
    }

    /**
     * The loading dialog is shown first, and both the success and failure paths hide it again
     * before closing the screen.
     */
    override fun saveImpl() {
        toggleWordLoading(true)
        // The edit-save event is logged only in capture mode 1 when no record id was passed.
        if (CaptureFragment.captureMode == 1
            && recordId == -1L
        ) {
            EventLogger.logEvent(
                "edit_button_click",
                "action",
                "ocr_mode_edit_save_button_click"
            )
        }
        // The block passed first shows the failure toast and closes the screen, while the trailing
        // block does the save on the IO dispatcher.
        lifecycleScope.launchWithCatch(Dispatchers.IO, {
            toggleWordLoading(false)
            val toast = ResUtils.getString(R.string.edit_pdf_generate_failed)
            DelayedTask.post(
                DelayedRunnable(
                    ToastRunnable(
                        AppEnvironment.appContext,
                        toast
                    ), 0L, 1, 0L, 1
                )
            )
            dismissSelf()
        }) {
            // Signatures are drawn into the page image before the paths are gathered for the PDF.
            doSignSave()
            val context = this@OCRHistoryItemEditFragment.context ?: return@launchWithCatch
            // Without a context or a text item the save stops here, before anything is stored.
            val textItem = adapter.textItem ?: return@launchWithCatch
            viewModel.saveOCRBeans(textItem)
            val page = pageData ?: return@launchWithCatch
            // For key file type 0, the source list becomes a copy of the crop list. The text bean
            // is saved, and its database id is stored on this page's crop entry.
            if (page.keyFileType == 0) {
                page.sourcePaths = ArrayList(page.cropPaths)
                val info = page.cropPaths[pageIndex]
                OcrBeanStore.save(context, textItem)
                val originalPath = textItem.extraSrcPath
                // Look up the id the database gave the saved text; -1 if the lookup fails
                val id = try {
                    TextDatabaseHelper(
                        context
                    ).readableDatabase.use { db ->
                        db.query(
                            "text", OcrBeanStore.columns,
                            "trpasdq=? OR trurawid=?",
                            arrayOf(originalPath ?: "null", "null"), null, null,
                            "id DESC"
                        ).use { c ->
                            c.moveToFirst()
                            // Rows are ordered by id descending, so the first row is the newest
                            // match and column 0 gives its id.
                            val rowId = c.getInt(0)
                            c.getString(1)
                            rowId
                        }
                    }
                } catch (e: Exception) {
                    -1
                }
                info.ocrId = id
            }
            val folderPath = page.dirPath ?: ""
            // When the session has no original name, a newly generated OCR file name is used.
            val oName = page.originalName ?: createOcrFileName()
            val sourcePaths = page.getSourcePaths()
            val cachePaths = page.getCropCachePaths()
            val finalPaths = page.getFinalPaths()
            // Filter names are passed in page order, one entry per page.
            val payloadPresence = page.getFilterNames().map { it.value }
            val pdfBean = PdfManager.PdfBean(sourcePaths, finalPaths, cachePaths, payloadPresence)
            pdfBean.pageBeans = page.getBaseBeans()
            pdfBean.recordId = fileType
            // The whole record's PDF is regenerated from the per-page lists, not just this page.
            PdfManager.generateMultiPagePdf(recordId, folderPath, oName, pdfBean, page)
            EventLogger.logEvent("ocr_save_success", "action", "ocr_save_button_click")
            if (signatureCount > 0) {
                EventLogger.logEvent(
                    "signature_function",
                    "save",
                    "ocr_history_signature_save_success"
                )
            }
            val pageCount = sourcePaths.size
            // The page count goes into a bucket for the event. For example, 12 pages gives
            // "11~20", 50 gives "41~50", 51 gives ">50", and 0 falls into "0~10".
            val key = when (pageCount) {
                in 0..10 -> "0~10"
                in 11..20 -> "11~20"
                in 21..30 -> "21~30"
                in 31..40 -> "31~40"
                in 41..50 -> "41~50"
                else -> ">50"
            }
            // The saved file name is posted on the bus once the PDF has been generated.
            LiveDataBus.get()
                .with("sdlfjoe_xnnue")
                .postValue(oName)
            EventLogger.logEvent(
                "ocr_save_success_page_numbers",
                "numbers",
                key
            )
            toggleWordLoading(false)
            val toast = ResUtils.getString(R.string.edit_pdf_generate_success)
            DelayedTask.post(
                DelayedRunnable(
                    ToastRunnable(
                        AppEnvironment.appContext,
                        toast
                    ), 0L, 1, 0L, 1
                )
            )
            dismissSelf()
        }
    }

    // Draws the signatures placed on the page into the page image
    private suspend fun doSignSave() = withContext(Dispatchers.IO) {
        // Yields null when the image page has no SignBean.
        adapter.sign?.let { signBean -> ImageUtils.drawSignatures(signBean) }
    }

    /**
     * The back key never closes the screen directly and always asks through the leave dialog.
     */
    override fun onBackPressed() {
        leaveDialog?.show()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.iv_back -> {
                leaveDialog?.show()
            }
            R.id.tv_done -> checkPremiumBeforeSave()
            R.id.btn_sign -> {
                // The flag records that the signature guide was seen. On the first tap the guide
                // is shown and the flag is set at once, before its button is pressed; pressing it
                // then opens the signature source dialog. Every later tap opens that dialog
                // directly, and updateSignBadge rereads the flag, so the red point disappears
                // after the first tap.
                if (!PrefsManager.getPrefs("inappconfig", 0).getBoolean("sjkgekekwdjhwejfgkskdcnajsdhee", false)) {
                    context?.let {
                        val dlg = UseGuideDialog(it)
                        dlg.setScanTipText(R.string.signature_guide_desc)
                        dlg.startSignAnimation()
                        dlg.setScanTipMargin(ResUtils.getDimension(R.dimen.signature_guide_tips_margin_top).toInt())
                        dlg.onGotItClick = {
                            signDialog.value?.show()
                        }
                        dlg.show()
                    }
                    PrefsManager.getPrefs("inappconfig", 0).putBoolean("sjkgekekwdjhwejfgkskdcnajsdhee", true)
                } else {
                    signDialog.value?.show()
                }
                updateSignBadge()
                EventLogger.logEvent(
                    "signature_function",
                    "click",
                    "ocr_history_bottom_click"
                )
            }


            R.id.btn_recognize -> {
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "sub_recognize"
                )
                // Users without billing get the billing dialog instead, with the application
                // context used when the fragment has none.
                if (!BillingHelper.isBillingEnabled()) {
                    val frozen = context ?: AppEnvironment.appContext!!
                    BillingHelper.showBillingDialog(
                        frozen,
                        "ocr_recognize_form_history_sub_item_to_premium"
                    )
                } else {
                    // The loading dialog opened here is ended by the ocrBean observer once
                    // recognition returns.
                    wordLoadingDialog.show(childFragmentManager, "recognize_newpage")
                    viewModel.updateOCRBeanAndRecognize(getPagePath())
                }
            }
            R.id.btn_rotate -> {
                // Rotation starts only when the throttle allows the click, but the event is logged
                // on every tap.
                if (!clickThrottle.isTooSoon(v)) {
                    lifecycleScope.launch { rotate() }
                }
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "rotate"
                )
            }
            R.id.btn_filter -> {
                // Posts the crop path, the page path and this page's stored filter name before
                // opening the filter screen.
                LiveDataBus.get().with("gieyqbnvn_sbtc").value =
                    FilterEvent(
                        getCropPagePath(),
                        getPagePath(),
                        pageData?.getFilterNames()?.getOrNull(pageIndex)?.value
                    )
                val fragment = FilterFragment().apply {
                    arguments = Bundle().apply {
                        putString("llskldndhhgb_jsdnn", "1")
                        putBoolean("buienviuwbn_andsivn", false)
                    }
                }
                FragmentNavigator.navigateToFragment(requireActivity(), fragment)
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "filter"
                )
            }
            // Prints the session's PDF through the system print service under the session's second
            // name.
            R.id.btn_print -> {
                pageData?.let {
                    context?.let { ctx ->
                        val name = it.secondName
                        val pdfPath = it.pdfPath
                        val pm = ctx.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                        val adapter = ShareHelper.PdfPrintAdapter(name, pdfPath)
                        pm?.print("Print", adapter, null)
                    }
                }
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "more"
                )
            }
            // Saves the original images of every page in the session to the gallery, not just this
            // page.
            R.id.btn_album -> {
                pageData?.cropPaths?.let { cropsList ->
                    val paths = cropsList.map { info -> info.originalPath }
                    lifecycleScope.launch { saveImage(paths) }
                }
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "more"
                )
            }
            // All three delete buttons open the same confirmation dialog.
            R.id.btn_del, R.id.btn_del6, R.id.btn_del4 -> {
                deleteDialog?.show()
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "del"
                )
            }
            R.id.btn_recognize4 -> {
                recognizeDialog.value?.show()
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "recognize"
                )
            }
            R.id.btn_share -> {
                showShareDialog()
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "share"
                )
            }
            R.id.btn_copy -> {
                context?.let {
                    it.copyToClipboard(getShareText())
                    val txt = getString(R.string.tips_toast_copied)
                    DelayedTask.post(DelayedRunnable(ToastRunnable(AppEnvironment.appContext, txt), 0L, 1, 0L, 1))
                }
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "copy"
                )
            }
            R.id.btn_export -> {
                exportTwoDialog?.show()
                EventLogger.logEvent(
                    "ocr_history_bottom_click",
                    "action",
                    "export"
                )
            }
        }
    }

    /**
     * The tab ids 0 and 1 match the pager positions of the image and text pages.
     */
    private val tabs: List<TabItem> = listOf(
        TabItem(0, R.string.ocr_history_table_image),
        TabItem(1, R.string.ocr_history_table_text)
    )

    /**
     * The dialog is built on first access. Because the lazy value is cached, a missing context at
     * that moment leaves it null for the rest of the fragment's life. Request code 10086 must
     * match the check in onActivityResult.
     */
    private val signDialog =
        lazy {
            context?.let { ctx ->
                DialogHelper.MultiBtnBottomDialog<Any>(
                    ctx,
                    R.string.signature_guide_dialog_title,
                    DialogHelper.MultiBtnItem<Any>(R.string.signature_guide_dialog_album,
                        R.drawable.icon_system_albums,
                        { !BillingHelper.isBillingEnabled() },
                        { ctx.getString(R.string.signature_guide_dialog_album) },
                        { _, _, dialog ->
                            dialog?.dismiss()
                            // Pick a signature image from the album
                            startActivityForResult(
                                Intent(Intent.ACTION_PICK).setType("image/*"),
                                10086
                            )
                        })
                )
            }
        }
    /**
     * This screen always reports no OCR-mode quota.
     */
    override fun hasOcrModeQuota(): Boolean {
        return false
    }

    /**
     * Full-page recognition reruns OCR on the bean's source image. Area recognition opens
     * RecognizeFragment with that image and the record's ocrId, or -1 when there is no record.
     */
    private val recognizeDialog =
        lazy {
            context?.let { ctx ->
                DialogHelper.MultiBtnBottomDialog<Any>(
                    ctx,
                    R.string.recognize_dialog_title,
                    DialogHelper.MultiBtnItem<Any>(
                        R.string.recognize_dialog_fullpage,
                        R.drawable.icon_system_full_black,
                        FullPageBillingCheck,
                        FullPageBillingPrompt(ctx),
                        { _, _, dialog ->
                            dialog?.dismiss()
                            ocrBean?.extraSrcPath?.let {
                                wordLoadingDialog.show(
                                    childFragmentManager,
                                    "recognize_fullpage"
                                )
                                // Besides recognizing, this makes the source image the page image
                                // again.
                                applyRecognizedImage(it)
                            }
                        }),
                    DialogHelper.MultiBtnItem<Any>(R.string.recognize_dialog_area,
                        R.drawable.icon_system_area_black,
                        AreaBillingCheck,
                        AreaBillingPrompt(ctx),
                        { _, _, dialog ->
                            dialog?.dismiss()
                            ocrBean?.extraSrcPath?.let {
                                val pathRef = pageBean?.ocrId ?: -1
                                FragmentNavigator.navigateToFragment(
                                    requireActivity(),
                                    RecognizeFragment.newInstance(it, pathRef)
                                )
                            }
                        })
                )
            }
        }
    /**
     * The record is posted on the bus before the screen closes.
     */
    override fun onDeleteConfirmed() {
        LiveDataBus.get().with("huiqhweuiqweasd")
            .value = pageBean
        dismissSelf()
    }

    override fun onResume() {
        super.onResume()
        refreshShareVisibility()
        updateCrownBadges()
        // Once the guide has been seen, the sign crown shows only for users without billing;
        // before that it stays hidden and the red point is used instead.
        requireView().findViewById<View>(R.id.iv_crown_to_sign).visibility =
            if (PrefsManager.getPrefs(
                    "inappconfig",
                    Context.MODE_PRIVATE
                ).getBoolean("sjkgekekwdjhwejfgkskdcnajsdhee", false)
            ) {
                if (BillingHelper.isBillingEnabled()) View.GONE else View.VISIBLE
            } else {
                View.GONE
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read once and then cleared, so a recreated fragment restores the fields
        // from its saved state instead.
        arguments?.let { args ->
            pageIndex = args.getInt("page_ard")
            fileType = args.getInt("file_type")
            recordId = args.getLong("id_ard")
            setArguments(null)
        }
        savedInstanceState?.let { state ->
            pageIndex = state.getInt("page_ard", pageIndex)
            fileType = state.getInt("file_type", fileType)
            recordId = state.getLong("id_ard", recordId)
        }
        EventLogger.logEvent("ocr_history","action","show")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("page_ard", pageIndex)
        outState.putInt("file_type", fileType)
        outState.putLong("id_ard", recordId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_ocr_history, container, false)
    }

    /**
     * Points the image page, the text bean and the session's crop entry at the edited file,
     * without running recognition.
     */
    fun saveEditedImage(v: String) {
        adapter.sign?.pageSrc = v
        adapter.notifyItemChanged(0)
        viewModel.updateOCRBean(v)
        setPagePath(v)
    }

    /**
     * Returns the crop entry's original path at pageIndex, or an empty string when there is no
     * session, the index is out of range or the path is null.
     */
    fun getPagePath(): String {
        return (if(pageData ==null)"" else
            pageData!!.cropPaths?.getOrNull(pageIndex)?.originalPath)?:""
    }

    /**
     * When the cache list and the source list differ in length, the cache is rebuilt from the
     * sources before lookup. For example, 3 sources and 2 cache entries leave the cache holding
     * the 3 source entries.
     */
    fun getCropPagePath(): String {
        if (pageData == null) {
            return ""
        }
        if (pageData!!.sourcePaths.size != pageData!!.cropCachePaths.size) {
            pageData!!.cropCachePaths.clear()
            pageData!!.cropCachePaths.addAll(pageData!!.sourcePaths)
        }
        return pageData!!.cropCachePaths.getOrNull(pageIndex)?.originalPath ?: ""
    }

    private fun setPagePath(v: String) {
        pageData?.cropPaths?.getOrNull(pageIndex)?.setOriginalPath(v)
    }

    /**
     * Works like saveEditedImage, but also triggers recognition, whose result arrives through the
     * ocrBean observer.
     */
    private fun applyRecognizedImage(
        page: String,
    ) {
        adapter.sign?.pageSrc = page
        adapter.notifyItemChanged(0)
        viewModel.updateOCRBeanAndRecognize(page)
        setPagePath(page)
    }

    // Applies the chosen filter to the cropped page and shows the result
    private fun execFilter(filter: FilterBean?) {
        // A null filter does nothing here; the loading dialog is shown only for non-null filters.
        if (filter == null) return
        val context = context ?: return
        lifecycleScope.launch {
            val filteredPath = withContext(Dispatchers.IO) {
                ImageUtils.applyFilter(context, getCropPagePath(), filter)
            }
            // The loading dialog is hidden before the filtered image replaces the page image.
            toggleWordLoading(false)
            saveEditedImage(filteredPath)
        }
    }

    /**
     * Runs ImageUtils.rotate on the IO dispatcher and returns its result.
     */
    suspend fun rotate(path: String): String = withContext(Dispatchers.IO) {
        ImageUtils.rotate(path)
    }

    /**
     * Crowns appear only for users without billing, and only beside a visible recognize button.
     * Callers therefore run this after the toolbar groups and the empty state have their new
     * visibility.
     */
    fun updateCrownBadges() {
        val visibility = if (!BillingHelper.isBillingEnabled()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.iv_crown_to_recognize4).visibility = visibility
        } else {
            requireView().findViewById<View>(R.id.iv_crown_to_recognize4).visibility = View.GONE
        }
        if (requireView().findViewById<Group>(R.id.empty_state).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.iv_crown_to_recognize).visibility = visibility
        } else {
            requireView().findViewById<View>(R.id.iv_crown_to_recognize).visibility =
                View.GONE
        }
    }

    // The red point stays until the signature guide has been seen
    fun updateSignBadge(
        showRedPoint: Boolean = !PrefsManager.getPrefs(
            "inappconfig",
            Context.MODE_PRIVATE
        ).getBoolean("sjkgekekwdjhwejfgkskdcnajsdhee", false)
    ) {
        // The red point and the sign crown are never shown together.
        if (showRedPoint) {
            requireView().findViewById<View>(R.id.iv_red_point).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.iv_crown_to_sign).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.iv_red_point).visibility = View.GONE
            requireView().findViewById<View>(R.id.iv_crown_to_sign).visibility = if(
                BillingHelper.isBillingEnabled()) View.GONE else View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful album pick carrying a result is handled.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.data ?: return
            val imageData: Any = uri
            // Opens the picked image for cropping into a signature
            val fragment = CropSignFragment()
            val bundle = Bundle()
            if (imageData is String) {
                bundle.putString("iniw_sniwbiq", imageData)
            } else {
                bundle.putParcelable("iniw_sniwbiq", uri)
            }
            fragment.arguments = bundle
            FragmentNavigator.navigateToFragment(requireActivity(), fragment, null, null, true)
        }
    }


    /**
     * Rotates three copies of the page in parallel on the IO dispatcher: the source image, the
     * crop cache and the shown page. Each rotated source or cache path is written back into its
     * list entry.
     */
    private suspend fun rotate() {
        coroutineScope {
            val d1 = async {
                val p = pageData?.sourcePaths?.getOrNull(pageIndex)?.originalPath ?: ""
                rotateCachedBitmap(p)
                    ?.also { pageData?.sourcePaths?.getOrNull(pageIndex)?.originalPath = it }
            }

            val d2 = async {
                val p = getCropPagePath()
                rotateCachedBitmap(p)
                    ?.also { pageData?.cropCachePaths?.getOrNull(pageIndex)?.originalPath = it }
            }

            val d3 = async {
                val p = getPagePath()
                rotateCachedBitmap(p)
            }

            // The crop copy is only awaited when the source image was rotated.
            val available = d1.await() != null
            if (available) d2.await()

            // The shown page's rotated path goes through saveEditedImage on the main thread, which
            // also updates the text bean and the session path.
            val img = d3.await()
            if (img != null) {
                withContext(Dispatchers.Main) {
                    saveEditedImage(img)
                }
            }
        }
    }

    /**
     * The gallery save runs on IO, and its boolean result chooses the success or failure toast.
     */
    private suspend fun saveImage(list: List<String>) {
        withContext(Dispatchers.IO) {
            val ctx: Context = context ?: AppEnvironment.appContext!!
            ShareHelper.saveImagesToGallery(ctx, list)
        }.let { success ->
            val msg = if (success) R.string.photo_success_save_to_album else R.string.photo_unsuccess_save_to_album
            DelayedTask.post(DelayedRunnable(ToastRunnable(AppEnvironment.appContext, ResourceUtils.getString(msg)), 0L, 1, 0L, 1))
        }
    }

    /**
     * Loads the bitmap through the shared LRU cache, then returns what rotate90AndSave gives for
     * it. It returns null when the path is null or no bitmap loads.
     */
    suspend fun rotateCachedBitmap(path: String?): String? = withContext(Dispatchers.IO) {
        path?.let { BitmapLruCache.instance.getOrLoad(it)?.let { it.rotate90AndSave(path) } }
    }
}
