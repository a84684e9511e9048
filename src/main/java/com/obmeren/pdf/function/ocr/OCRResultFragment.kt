/*
 * A Fragment that shows the OCR result of a set of edited pages: a ViewPager2 of page images above
 * a text view that shows the current page's recognized text, with buttons to re-recognize, copy,
 * export, delete and save. The edit beans and filter names come in through the arguments, which
 * are read once. OCRResultViewModel holds one ImageSearchParams bean per page, and its observer
 * copies them into ocrBeans, the adapter and the text view. Saving gathers the page paths, waits
 * for recognition, stores the beans and has PdfManager generate a PdfSession. A result dialog then
 * offers share, print, email or gallery actions, each of which can lead to the history screen.
 */
package com.obmeren.pdf.function.ocr

import android.annotation.SuppressLint
import android.content.Context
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
import com.android.absbase.ui.widget.RippleTextView
import com.obmeren.pdf.bean.EditBean
import com.obmeren.pdf.function.history.item.HistoryItemFragment
import com.obmeren.pdf.function.ocr.language.OCRLangViewModel
import com.obmeren.pdf.function.ocr.recognize.RecognizeFragment
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.ui.BaseShareFragment
import com.obmeren.pdf.ui.HistoryFragment
import com.obmeren.pdf.ui.widget.ScrollTextResultView
import com.obmeren.pdf.ui.widget.UnderLineEditText
import com.obmeren.pdf.utils.copyToClipboard
import com.obmeren.pdf.utils.createOcrFileName
import com.obmeren.pdf.utils.getCropCachePaths
import com.obmeren.pdf.utils.getFinalPaths
import com.obmeren.pdf.utils.getSourcePaths
import com.obmeren.pdf.utils.getTextContent
import com.obmeren.pdf.utils.hideKeyboard
import com.obmeren.pdf.utils.isNotRecognized
import com.obmeren.pdf.utils.saveToTempDir
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import open.cv.linecutto.LineCuttoDetector
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.BillingHelper
import unnamed.BitmapLoadCallback
import unnamed.BitmapLruCache
import unnamed.CropResult
import unnamed.DelayedRunnable
import unnamed.DelayedTask
import unnamed.EventLogger
import unnamed.FragmentNavigator
import unnamed.ImageSearchParams
import unnamed.LiveDataBusHolder
import unnamed.OCRHelper
import unnamed.OCRLanguageSettingFragment
import unnamed.OcrPageChangeCallback
import unnamed.OcrTextWatcher
import unnamed.PackageUtils
import unnamed.PageMarginDecoration
import unnamed.PdfSession
import unnamed.PrefsManager
import unnamed.RateGuide
import unnamed.ResourceUtils
import unnamed.SaveResultDialog
import unnamed.ShareHelper
import unnamed.TaskScheduler
import unnamed.ToastRunnable
import unnamed.ViewModelLocator
import unnamed.launchCatching
import unnamed.showStatus

/**
 * Implements View.OnClickListener so that the back, done and four bottom buttons all route through
 * one onClick that switches on the view id.
 */
class OCRResultFragment : BaseShareFragment(), View.OnClickListener {



    /**
     * Index of the current page into editBeans, ocrBeans and filterNames. It is a public JvmField,
     * so code holding this fragment, such as the page-change callback it is handed, can write it
     * directly.
     */
    @JvmField
    var pageIndex = 0


    /**
     * Assigned in onViewCreated; reading either lateinit model before that throws.
     */
    private lateinit var ocrResultViewModel: OCRResultViewModel

    private lateinit var ocrLangViewModel: OCRLangViewModel
    /**
     * Set by the dialog's app button, then read and cleared in the next onResume, so the install
     * check runs once per press.
     */
    private var shouldCheckReader = false
    /**
     * Taken from the arguments; when true, the current history item's paths and the model's
     * history beans join the save.
     */
    private var fromHistoryAddPage = false
    /**
     * Null until generateFile succeeds; getSession, getPagePaths, getRecognizeResults and the
     * export and dialog actions all branch on it.
     */
    private var savedBean: PdfSession? = null
    private lateinit var imageAdapter: OCRResultAdapter
    /**
     * A constant true, so isMultiPageMode always reports multi-page.
     */
    private val isEditable: Boolean = true
    /**
     * Replaced as a whole list by the ocrBaseBeans observer and again by generateFile, never
     * edited in place here.
     */
    @JvmField
    var ocrBeans: List<ImageSearchParams> = mutableListOf()
    private var documentId: Long = -1L // 文档ID(非文件路径)
    /**
     * Filled by the historyBeans observer, which only gets data after getHistoryBean has been
     * requested for an add-page flow.
     */
    private var historyBeans: List<ImageSearchParams> = mutableListOf()// only for editable add page
    private var editBeans = mutableListOf<EditBean>()
    private var filterNames = mutableListOf<String>()
    /**
     * Keys may be null when a bean has neither path; all such beans then share the single null
     * key, so only the first of them starts recognition.
     */
    private val recognizedPages = HashSet<String?>() // page images sent for recognition
    /**
     * Computed once when the fragment is built; getOutputName adds ".txt", getFileName adds
     * ".docx", and generatePdf receives it bare.
     */
    private var fileName = createOcrFileName()
    private var dirPath = ""
    /**
     * Built on first access and kept by lazy from then on; it yields null if no context is
     * attached at that moment, and every caller uses ?. on it.
     */
    val saveSuccessDialog: SaveResultDialog? by lazy {
        context?.let {
            SaveResultDialog(it) { btnClose, imageView, titleView, detailTextView, btnShare, btnPrint, btnSave, btnEmail, btnAd ->
                btnEmail.setOnClickListener {
                    // Emails the generated PDF and moves to history before the dialog is
                    // dismissed; nothing happens besides the dismiss and log when no session
                    // exists.
                    savedBean?.let { bean -> context?.apply { ShareHelper.sendEmail(this, bean.pdfPath);goHistory(); } }
                    saveSuccessDialog?.dismiss()
                    EventLogger.log("ocr_save_success_dialog_button_click", "action", "ocr_save_success_dialog_email_button_click")
                }
                btnClose.setOnClickListener {
                    goHistory()
                    saveSuccessDialog?.dismiss()
                    EventLogger.log("ocr_save_success_dialog_button_click", "action", "ocr_save_success_dialog_close_button_click")
                }
                btnShare.setOnClickListener {
                    sendText()
                    saveSuccessDialog?.dismiss()
                    EventLogger.log("ocr_save_success_dialog_button_click", "action", "ocr_save_success_dialog_share_button_click")
                }
                btnPrint.setOnClickListener {
                    savedBean?.let { bean ->
                        context?.apply {
                            // The safe cast lets print be skipped when no PrintManager is
                            // returned, while goHistory still runs.
                            val printManager = getSystemService(Context.PRINT_SERVICE) as? PrintManager
                            val printAdapter = ShareHelper.PdfPrintAdapter(bean.secondName, bean.pdfPath)
                            printManager?.print("Print", printAdapter, null)
                            goHistory()
                        }
                    }
                    saveSuccessDialog?.dismiss()
                    EventLogger.log("ocr_save_success_dialog_button_click", "action", "ocr_save_success_dialog_print_button_click")
                }
                btnSave.setOnClickListener {
                    // saveImage writes the crop pages' original paths in a coroutine and calls
                    // goHistory itself once the write ends.
                    savedBean?.cropPaths?.let { pages ->
                        val paths = pages.map { it.originalPath }
                        saveImage(paths)
                    }
                    saveSuccessDialog?.dismiss()
                    EventLogger.log("ocr_save_success_dialog_button_click", "action", "ocr_save_success_dialog_save_to_album_button_click")
                }
                btnAd.setOnClickListener {
                    // Unlike the other buttons this one leaves the dialog open; the flag makes
                    // onResume log whether the reader package got installed.
                    ShareHelper.openOrInstallApp(ShareHelper.INSTANCE, savedBean, null, "save_dialog_entrance_goto_gp", 2)
                    shouldCheckReader = true
                }
            }
        }

    }
    /**
     * The three path lists are filled in proceedAction and read inside generateFile's coroutine;
     * both the success and error paths clear them, so a repeated save does not carry earlier
     * entries.
     */
    private val originalPaths = CopyOnWriteArrayList<String?>()
    private val croppedPaths = CopyOnWriteArrayList<String?>()
    private val signPaths = CopyOnWriteArrayList<String?>()
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.iv_back -> {
                backDialog?.show()
            }

            R.id.tv_done -> {
                checkPremiumBeforeSave()
            }
            // --------- Bottom btn ---------
            R.id.btn_recognize4 -> {
                // check freq
                if (clickThrottle.isTooSoon(v)) {
                    TaskScheduler.post(
                        DelayedRunnable(
                            ToastRunnable(
                                AppEnvironment.appContext,
                                getString(R.string.tips_re_recognize_click_frequent)
                            ), 0L, 1, 0L, 1
                        )
                    )
                    return
                }


                // Throws if pageIndex is outside editBeans; returns silently when the page has no
                // display source. The recognize screen gets the image path and an ocr id of -1.
                val imagePath = editBeans.get(pageIndex).displayDatas?.pageSrc ?: return
                FragmentNavigator.navigateToFragment(requireActivity(), RecognizeFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("key_image_path", imagePath)
                    bundle.putInt("key_ocr_id", -1)
                    arguments = bundle
                })

            }

            R.id.btn_copy -> {
                context?.let {
                    // getShareText returns only the current page's text and may start its
                    // recognition as a side effect.
                    val text = getShareText()
                    it.copyToClipboard(text)
                    TaskScheduler.post(
                        DelayedRunnable(
                            ToastRunnable(
                                AppEnvironment.appContext,
                                getString(R.string.tips_toast_copied)
                            ), 0L, 1, 0L, 1
                        )
                    )

                }
            }

            R.id.btn_export -> {
                exportTwoDialog?.show()

            }

            R.id.btn_del4 -> {
                deleteDialog?.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is consumed here whether or not the package is found.
        if (shouldCheckReader) {
            if (PackageUtils.isPackageInstalled(AppEnvironment.appContext!!, "pdf.document.reader")) {
                EventLogger.log("jump_to_reader_entrance", "download_success", "save_dialog_entrance")
            }
        }
        shouldCheckReader = false

        refreshShareVisibility()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.fragment_ocr_result, container, false)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity
        // Without an activity the method returns before any argument, model or view is wired.
        if (context == null) return
        // Both cast keys must be present, since the non-null casts throw otherwise. Arguments are
        // nulled afterwards, so a re-created view keeps the fields already read instead of
        // reloading the list.
        arguments?.apply {
            pageIndex = this.getInt("page_ard")
            documentId = this.getLong("id_ard")
            dirPath = this.getString("dirpath_ard", dirPath)
            fromHistoryAddPage = this.getBoolean("historyitemaddpage_ard")
            val finalBeans = (this.get("key_final_bitmap_datas") as ArrayList<EditBean>).toMutableList()
            editBeans.clear()
            editBeans.addAll(finalBeans)
            filterNames = (this.get("key_filter_name_datas") as Array<String>).toMutableList()
            arguments = null
        }

        ocrResultViewModel = ViewModelLocator.get(this, OCRResultViewModel::class.java)
        // 请求初始化ocr bitmap: once; a re-created view shows the beans (and edits) the model holds
        if (ocrResultViewModel.ocrBaseBeans.value == null)
            ocrResultViewModel.initOCRBeans(editBeans.map { it.displayDatas?.pageSrc ?: "" }.toMutableList())
        // Each emission rebuilds the text from getShareText, which may itself ask the model to
        // recognize the page.
        ocrResultViewModel.ocrBaseBeans.observe(viewLifecycleOwner, Observer { themes ->
            ocrBeans = themes
            val shareText = getShareText()
            requireView().findViewById<ScrollTextResultView>(R.id.scroll_et).setText(shareText)
            imageAdapter.items = ocrBeans
            imageAdapter.notifyDataSetChanged()
        })
        // History beans are requested only in the add-page flow and only when a current history
        // item exists.
        if (fromHistoryAddPage) {
            val currentItem = HistoryItemFragment.currentItem
            if (currentItem != null) {
                ocrResultViewModel.getHistoryBean(currentItem.getFinalPaths())
            }
        }
        ocrResultViewModel.historyBeans.observe(viewLifecycleOwner, Observer { temp ->
            historyBeans = temp
        })


        ocrLangViewModel = ViewModelLocator.get(this, OCRLangViewModel::class.java)
        ocrLangViewModel.loadLangDisplayNames()
        ocrLangViewModel.langDisplayNames.observe(viewLifecycleOwner, Observer { list ->
            requireView().findViewById<ScrollTextResultView>(R.id.scroll_et)
                .setSelectedLanguage(list)
        })
        // The observer above reads imageAdapter; LiveData delivers values only from STARTED, after
        // this assignment, so the lateinit is set before first use.
        imageAdapter = OCRResultAdapter(lifecycleScope)
        val mContainerHorizontalMargin =
            ResourceUtils.getDimen(R.dimen.edit_image_container_horizontal_margin)
        // realMargin removes the half item margin handed to PageMarginDecoration: with a
        // horizontal margin of 16 and an item margin of 8, the decoration gets 4 and the pager's
        // side margins become 12.
        val mContainerItemDecoration = ResourceUtils.getDimen(R.dimen.edit_image_container_item_margin) / 2
        val imageViewPage = requireView().findViewById<ViewPager2>(R.id.image_container).apply {
            val realMargin = mContainerHorizontalMargin - mContainerItemDecoration
            val typeArgs = layoutParams
            typeArgs?.let {
                (it as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = realMargin
                    rightMargin = realMargin
                }
                this.layoutParams = it
            }

        }
        val pageMarginDecoration = PageMarginDecoration(mContainerItemDecoration)
        imageViewPage.addItemDecoration(pageMarginDecoration)
        imageViewPage.registerOnPageChangeCallback(OcrPageChangeCallback(this))
        requireView().findViewById<ViewPager2>(R.id.image_container).adapter = imageAdapter
        requireView().findViewById<ScrollTextResultView>(R.id.scroll_et).setTextChangeListener(
            OcrTextWatcher(this)
        )

        arrayOf(
            requireView().findViewById<ImageView>(R.id.iv_back),
            requireView().findViewById<TextView>(R.id.tv_done),
        ).forEach {
            it.setOnClickListener(this)
        }

        // The same four ids are given to the Flow, which lays them out, and to the Group, which
        // lets their visibility be set together.
        requireView().findViewById<Flow>(R.id.ocr_bottom_layout4_flow).setReferencedIds(
            intArrayOf(
                R.id.btn_recognize4,
                R.id.btn_copy,
                R.id.btn_export,
                R.id.btn_del4
            )
        )
        requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group).setReferencedIds(
            intArrayOf(
                R.id.btn_recognize4,
                R.id.btn_copy,
                R.id.btn_export,
                R.id.btn_del4
            )
        )
        arrayOf(
            requireView().findViewById<RippleTextView>(R.id.btn_recognize4),
            requireView().findViewById<RippleTextView>(R.id.btn_copy),
            requireView().findViewById<RippleTextView>(R.id.btn_export),
            requireView().findViewById<RippleTextView>(R.id.btn_del4),
        ).forEach {
            it.setOnClickListener(this)
        }
        // Reads editBeans, so it must follow the argument parsing above.
        updatePageInfo()
        requireView().findViewById<ScrollTextResultView>(R.id.scroll_et).apply {
            langSetClickListener = {
                this@OCRResultFragment.context?.let {
                    it.hideKeyboard(findViewById<UnderLineEditText>(R.id.et_result_txt))
                }
                FragmentNavigator.navigateToFragment(requireActivity(), OCRLanguageSettingFragment().apply {
                    this.arguments = Bundle().apply {
                        this.putInt("sadnakjnde_efnken", 1)
                    }
                })
            }
        }

        // On this bus event the language names are reloaded and the current page is recognized
        // again; ocrBeans[pageIndex] throws if the index is out of range.
        LiveDataBusHolder.get().with("sadas_dlllwje_kkshdb")
            .observe(viewLifecycleOwner, Observer {
                ocrLangViewModel.loadLangDisplayNames()
                ocrResultViewModel.recognizeBean(ocrBeans[pageIndex])
            })

        LiveDataBusHolder.get().with("jassjhbeuyhbhbcu_jakjkjeg")
            .observe(viewLifecycleOwner, Observer {
                // The new crop is cut from the previous crop when there is one, else from the
                // original, and saved to the temp dir; pageSrc then takes the crop result's output
                // path.
                val cropResult = it as CropResult
                hideSomething()
                val cropPoints = cropResult.cropPoints
                val oldFile = editBeans[pageIndex].cropSrc ?: editBeans[pageIndex].originalSrc
                if (oldFile != null) {
                    val cropBitmap = BitmapLruCache.instance.getOrLoad(oldFile)
                    editBeans[pageIndex].cropSrc =
                        LineCuttoDetector.getInstance().crop(cropBitmap, cropPoints)
                            .saveToTempDir()
                }
                editBeans[pageIndex].displayDatas?.pageSrc = cropResult.cropDstOut
                // The cropped page takes the region's stored result; the other pages keep their
                // beans (and edits).
                ocrResultViewModel.initOCRBeans(editBeans.map { it.displayDatas?.pageSrc ?: "" }.toMutableList())
            })


    }


    /** Puts the keyboard of the result text away and takes the focus off the text. */
    private fun hideSomething() {
        // Returns quietly when the view is already gone.
        val field = view?.findViewById<UnderLineEditText>(R.id.et_result_txt) ?: return
        context?.hideKeyboard(field)
        field.clearFocus()
    }

    override fun fetchRecognizedText(callback: (String) -> Unit) {
        // Joins the text of every page, not just the current one, using stored results where a
        // page was not read here.
        callback(pageBeans().joinAllTexts())
    }

    /** The pages' beans; a page not read on this screen takes its stored result (read in the background). */
    private fun pageBeans() = ocrBeans.map { if (it.isNotRecognized()) OCRHelper.getOcrBean(imagePath = it.imagePath ?: it.extraSrcPath) ?: it else it }

    // Until the document is saved, a paid user's pages are the ones read (or waited for) before their text is used.
    override fun getRecognizeResults(): ArrayList<ImageSearchParams> = if (savedBean == null && BillingHelper.isBillingEnabled()) ArrayList(ocrBeans) else super.getRecognizeResults()

    override fun getSession(): PdfSession? {
        // Null before the first successful save.
        return savedBean
    }

    // Until the document is saved (savedBean is set), its pages are the ones this screen shows.
    override fun getPagePaths(): List<String> = if (savedBean == null) editBeans.mapNotNull { it.displayDatas?.pageSrc } else super.getPagePaths()

    override fun getOutputName(): String {
        // A fileName of "X" gives "X.txt".
        return fileName + ".txt"
    }

    // 负责生成全部类型的文件.
    override fun proceedAction() {
        // History-item paths are appended before this screen's pages, and the three lists grow in
        // step, so index i of each refers to the same page. Entries may be null, such as a page
        // without a crop.
        EventLogger.log("ocr_button_click", "action", "ocr_save_button_click")
        toggleWordLoading(true)
        if (fromHistoryAddPage) {
            HistoryItemFragment.currentItem?.let {
                originalPaths.addAll(it.getSourcePaths())
                croppedPaths.addAll(it.getCropCachePaths())
                signPaths.addAll(it.getFinalPaths())
            }
        }
        originalPaths.addAll(editBeans.map { it.originalSrc })
        croppedPaths.addAll(editBeans.map { it.cropSrc })
        signPaths.addAll(editBeans.map { it.displayDatas?.pageSrc })
        generateFile()

    }

    override fun getDirPath(): String {
        // Returns PdfManager's directory, not the dirPath taken from the arguments, which only
        // goes to generatePdf.
        return PdfManager.dirPath
    }

    override fun onExportFinished() {
        goHistory()
    }

    override fun getShareRootView(): View = requireView().findViewById<ImageView>(R.id.iv_crown)

    override fun isMultiPageMode(): Boolean = isEditable

    override fun getFileName(): String = fileName + ".docx"

    override fun getShareText(): String {
        val size = ocrBeans.size
        // An index outside the list gives empty text: with 3 beans, a pageIndex of 3 returns "".
        if (pageIndex < 0 || size <= pageIndex) {
            return ""
        }

        val ocrBaseBean = ocrBeans[pageIndex]
        // Side effect: an unrecognized page may start recognition here, once per page image, so
        // a page that holds no text shows empty. A stored result replaces the page's bean at once
        // through the ocrBaseBeans observer, so the text returned is that of the page's bean as
        // it now stands; a result still being read comes back through the same observer.
        if (BillingHelper.isBillingEnabled() && ocrBaseBean.isNotRecognized() && recognizedPages.add(ocrBaseBean.imagePath ?: ocrBaseBean.extraSrcPath)) {
            ocrResultViewModel.recognizeBean(ocrBaseBean)
        }
        return ocrBeans[pageIndex].getTextContent()
    }

    override fun exportAsJpg() {
        // Does nothing before a save; otherwise it saves each crop page's original image when
        // there are any, and goes to history even if the list is empty.
        savedBean?.let { bean ->
            context?.apply {
                val paths = mutableListOf<String>()
                bean.cropPaths.forEach { it ->
                    paths.add(it.originalPath)
                }
                if (paths.isNotEmpty()) {
                    ShareHelper.saveImagesToGallery(this, paths)
                }
                goHistory()
            }
        }
    }

    override fun exportAsPdf() {
        // Shares the generated PDF, then goes to history; no-op before a save.
        savedBean?.let { bean ->
            context?.apply {
                ShareHelper.sharePdf(this, bean.pdfPath)
                goHistory()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updatePageInfo() {
        // The label is hidden when there are no pages.
        if (editBeans.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_page_info).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_page_info).visibility = View.VISIBLE
            // The ternary reduces to editBeans.size here, since this branch runs only when the
            // list is non-empty: index 0 of 3 pages shows "1 / 3".
            requireView().findViewById<TextView>(R.id.tv_page_info).setText("${pageIndex + 1} / ${(if (editBeans.size > 0) editBeans.size - 1 else 0) + 1}")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the shared bitmap cache along with the view; the observers tied to
        // viewLifecycleOwner stop at the same point.
        BitmapLruCache.instance.release()
    }

    fun goHistory() {
        activity?.apply {

            val rateChecker = RateGuide.RateChecker()
            val prefsManager = PrefsManager.instance
            // The counter is read, then stored plus one, so firstRun is true only on the first
            // call: 0 gives true and stores 1, and the next call reads 1 and gives false.
            val times = prefsManager.getPrefs("inappconfig", Context.MODE_PRIVATE).getInt("kufc_ocr_sqwej", 0)
            prefsManager.getPrefs("inappconfig", Context.MODE_PRIVATE).putInt("kufc_ocr_sqwej", times + 1)
            rateChecker.firstRun = times < 1
            rateChecker.showRate(this)
        }

        showStatus()

        // The edit screen's close signal is set at once; the refresh message is posted through
        // TaskScheduler instead of being set right away, and then the history screen is opened.
        LiveDataBusHolder.get().with("needtocloseeditfragment").value = 1
        TaskScheduler.post(DelayedRunnable({
            LiveDataBusHolder.get().with("sldfje_xnnue").value = "updateData"
        }, 200L, 1, 200L, 1))
        FragmentNavigator.navigateToClass(requireActivity(), HistoryFragment::class.java)

    }

    private fun generateFile() {
        // On failure the loading state is turned off, a failure toast is shown and the gathered
        // paths are cleared, so a retry starts from fresh lists.
        lifecycleScope.launchCatching(onError = {
            toggleWordLoading(false)
            TaskScheduler.post(
                DelayedRunnable(
                    ToastRunnable(
                        AppEnvironment.appContext,
                        ResourceUtils.getString(R.string.edit_pdf_generate_failed)
                    ), 0L, 1, 0L, 1
                )
            )
            originalPaths.clear()
            croppedPaths.clear()
            signPaths.clear()
            showStatus()
        }) {
            // Every page takes its own text, a page still being read once it is read; it is saved
            // before the file is generated from the same ocrBeans.
            waitForRecognize(requireContext(), getRecognizeResults())
            // Refreshed after waiting, so pages read in the meantime or stored elsewhere replace
            // their unrecognized beans before they are saved and put into the config.
            ocrBeans = pageBeans()
            ocrResultViewModel.saveOCRBeans(ocrBeans)
            val config = PdfManager.GenerateConfig(originalPaths, signPaths, croppedPaths, filterNames)
            config.recordId = 3
            config.pageBeans.addAll(ocrBeans)
            if (fromHistoryAddPage) {
                // History beans are appended after this screen's beans.
                config.pageBeans.addAll(historyBeans)
            }
            val session = PdfManager.generatePdf(documentId, dirPath, fileName, config)
            EventLogger.log("ocr_save_success", "action", "ocr_save_button_click")
            // Counts originalPaths, history pages included: 12 pages logs "11~20", none logs
            // "0~10", and 51 or more logs ">50".
            val size = originalPaths.size
            EventLogger.log(
                "ocr_save_success_page_numbers", "numbers",
                when (size) {
                    in 0..10 -> "0~10"
                    in 11..20 -> "11~20"
                    in 21..30 -> "21~30"
                    in 31..40 -> "31~40"
                    in 41..50 -> "41~50"
                    else -> ">50"
                }
            )
            // Set before the lists are cleared; from here on getPagePaths and getRecognizeResults
            // defer to the base class.
            savedBean = session
            originalPaths.clear()
            croppedPaths.clear()
            signPaths.clear()
            toggleWordLoading(false)
            TaskScheduler.post(
                DelayedRunnable(
                    ToastRunnable(
                        AppEnvironment.appContext,
                        ResourceUtils.getString(R.string.edit_pdf_generate_success)
                    ), 0L, 1, 0L, 1
                )
            )
            // Clears the add-page flag shared on HistoryItemFragment.
            HistoryItemFragment.isAddingPage = false
            showSaveSuccessDialog()
        }
    }

    private fun showSaveSuccessDialog() {
        saveSuccessDialog?.show()
        EventLogger.log("jump_to_reader_entrance", "type", "save_dialog_entrance_show")
        // Loads the first page's image asynchronously for the dialog, with this fragment as the
        // load callback's owner.
        editBeans.getOrNull(0)?.displayDatas?.pageSrc?.let {
            BitmapLruCache.instance.loadAsync(it, BitmapLoadCallback(this))
        }
        // The rename runs in GlobalScope on IO, so it is not cancelled with the fragment; the row
        // is matched by the session's lastModified value.
        saveSuccessDialog?.onRenamed = { name ->
            GlobalScope.launch(Dispatchers.IO) {
                savedBean?.let { bean ->
                    bean.secondName = name
                    AppDatabase.documentDao().updateSecondName(bean.lastModified, name)
                }
            }
        }
        // Without a session title a newly created OCR name is shown, which is not necessarily the
        // same as fileName.
        saveSuccessDialog?.updateTitle(savedBean?.secondName ?: createOcrFileName())
        // Formats the day as two-digit month and day joined by a hyphen in the US locale, or as an
        // empty string if formatting throws.
        val date = try {
            SimpleDateFormat("MM-dd", Locale.US).format(Date(System.currentTimeMillis()))
        } catch (e: Exception) {
            ""
        }
        saveSuccessDialog?.let { dialog ->
            val detailText = AppEnvironment.appContext!!.resources.getString(R.string.savedialog_detail_text, date)
            dialog.findViewById<TextView>(R.id.detail_text_view).text = detailText
        }
    }

    private fun saveImage(paths: List<String>) {
        lifecycleScope.launch {
            // The gallery write runs on IO; if the fragment is detached it falls back to the app
            // context, which the !! requires to be set.
            val saved = withContext(Dispatchers.IO) {
                ShareHelper.saveImagesToGallery(context ?: AppEnvironment.appContext!!, paths)
            }
            if (saved) {
                TaskScheduler.post(
                    DelayedRunnable(
                        ToastRunnable(
                            AppEnvironment.appContext,
                            ResourceUtils.getString(R.string.photo_success_save_to_album)
                        ), 0L, 1, 0L, 1
                    )
                )
            } else {
                TaskScheduler.post(
                    DelayedRunnable(
                        ToastRunnable(
                            AppEnvironment.appContext,
                            ResourceUtils.getString(R.string.photo_unsuccess_save_to_album)
                        ), 0L, 1, 0L, 1
                    )
                )
            }
            // Goes to history whether or not the save succeeded.
            goHistory()
        }
    }

    override fun onDeleteConfirmed() {
        // Throws if pageIndex is outside filterNames. filterNames, editBeans and the adapter drop the page
        // here, and the index is broadcast on the bus before page info and text are refreshed.
        filterNames.removeAt(pageIndex)
        editBeans.removeAt(pageIndex)

        imageAdapter.removeData(pageIndex)
        LiveDataBusHolder.get().with("deletecurrentpage").value = pageIndex
        // Deleting the last page shows the status view instead of page info. pageIndex is not
        // moved, so deleting index 2 of 3 pages leaves it past the end and the text below becomes
        // "".
        if (editBeans.isEmpty()) {
            showStatus()
        } else {
            updatePageInfo()
        }
        requireView().findViewById<ScrollTextResultView>(R.id.scroll_et).setText(getShareText())
    }
}
