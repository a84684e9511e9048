/*
 * Shows the pages of a scan or of a saved document in a ViewPager2 and lets the user crop, filter,
 * rotate, sign, reorder, delete and add pages, then save them as a PDF or, in capture mode 1, send
 * them to text recognition. Each page is an EditBean: originalSrc is the untouched photo, cropSrc
 * is the cropped image that filters start from, and signBean.pageSrc is the image shown and saved.
 * The page list, crop and filter results and signature paths arrive on LiveDataBus channels, whose
 * observers are registered in init, onCreate and onViewCreated and change editBeans on the main
 * thread. Saving runs in onSaveAllowed: signatures are drawn in, three index-aligned path lists
 * and the filter names are built per page and passed to PdfManager.savePdf, and the result feeds
 * the success dialog and the exports. The arguments read in onCreate decide which button row, back
 * dialog and exit path the screen uses.
 */
package com.obmeren.pdf.function.edit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.android.absbase.ui.widget.RippleTextView
import com.android.absbase.utils.FileUtils
import com.mopub.volley.toolbox.บ
import com.mopub.volley.toolbox.ปะ
import com.mopub.volley.toolbox.ปล
import com.mopub.volley.toolbox.ฤส
import com.mopub.volley.toolbox.ศม
import com.obmeren.pdf.ad.NativeAdWrapper
import com.obmeren.pdf.bean.EditBean
import com.obmeren.pdf.bean.SignBean
import com.obmeren.pdf.function.crop.CropFragment
import com.obmeren.pdf.function.filter.FilterFragment
import com.obmeren.pdf.function.gallery.GalleryActivity
import com.obmeren.pdf.function.history.item.HistoryItemFragment
import com.obmeren.pdf.function.ocr.language.OCRLangViewModel
import com.obmeren.pdf.function.pdf.PdfDataHelper
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.ui.BaseShareFragment
import com.obmeren.pdf.ui.CaptureFragment
import com.obmeren.pdf.ui.HistoryFragment
import com.obmeren.pdf.ui.MainActivity2
import com.obmeren.pdf.ui.widget.LoadingView2
import com.obmeren.pdf.utils.DialogHelper
import com.obmeren.pdf.utils.WordLoadingDialog
import com.obmeren.pdf.utils.createScanFileName
import kotlinx.android.synthetic.main.fragment_edit.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.AdLoadListener
import unnamed.AdManager
import unnamed.AdStatsListener
import unnamed.AnalyticsTracker
import unnamed.App
import unnamed.AppContext
import unnamed.BackPressHandler
import unnamed.BillingHelper
import unnamed.BitmapLruCache
import unnamed.CollectionUtils
import unnamed.CropResult
import unnamed.CropSignFragment
import unnamed.DateUtils
import unnamed.EditImageAdapter
import unnamed.EventLogger
import unnamed.FilterBean
import unnamed.FilterEvent
import unnamed.FilterManager
import unnamed.FilterSelectEvent
import unnamed.FilterResult
import unnamed.FilterTask
import unnamed.FragmentNavigator
import unnamed.ImagePickerDialogFragment
import unnamed.InAppAdController
import unnamed.InterstitialAdLoader
import unnamed.LiveDataBus
import unnamed.OCRLanguageSettingFragment
import unnamed.PackageUtils
import unnamed.PdfSession
import unnamed.RateGuide
import unnamed.ResourceUtils
import unnamed.ResultPair
import unnamed.ShareHelper
import unnamed.TimeUtils
import unnamed.TipsDialog
import unnamed.ToastHolder
import unnamed.ToastRunnable
import unnamed.UseGuideDialog
import unnamed.ViewModelLocator
import unnamed.popSelf
import unnamed.postTask
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The base share screen calls back through getSession, the export methods and the name and
 * directory getters. Every button click goes through onClick, and a back press from the host goes
 * to handleBack.
 */
class EditFragment : BaseShareFragment(), View.OnClickListener, BackPressHandler {

    private lateinit var editBtnLayout2: ViewGroup
    internal lateinit var viewPager2: ViewPager2
    private lateinit var btnRecorder: View
    /**
     * Read from the arguments. When true the screen uses the second button row and the back dialog
     * instead of the leave-scan dialog, and exports HistoryItemFragment.currentItem. After saving
     * it pops itself instead of showing the success dialog, and finishToHistory does nothing.
     */
    var changeBottomTab = false
    private lateinit var loadingLayout: ViewGroup
    private lateinit var btnSign: View
    private lateinit var btnDel2: View
    private lateinit var pageInfoTextView: TextView
    /**
     * The session returned by PdfManager.savePdf, null until a save succeeds. getSession and the
     * exports read it when changeBottomTab is false.
     */
    var saveResult: PdfSession? = null
    private lateinit var btnCrop2: View
    private lateinit var btnSave: View
    var bannerAd: NativeAdWrapper? = null
    private lateinit var pageSelectLayout: ViewGroup
    private lateinit var btnDel: View
    private var isRotating = false
    internal lateinit var cover: View
    /**
     * Created and loaded in onViewCreated only when the config flag, the interval checks and the
     * daily count allow it. It is shown from showSaveSuccessDialog and released in onDestroyView,
     * or in onResume once the flag is off.
     */
    var saveSuccessAdScene: InAppAdController? = null
    private lateinit var btnRotate2: View
    private lateinit var editBtnLayout: ViewGroup
    lateinit var rootView: View
    private lateinit var btnRotate: View
    lateinit var imageAdapter: EditImageAdapter
    /**
     * Checked once in the next onResume, where it decides whether the reader-install event is
     * logged, and cleared there.
     */
    var needReaderCheck: Boolean = false
    private lateinit var loadingView: LottieAnimationView
    /**
     * True when pages are being added to an existing document. In that case the second row's
     * delete button is shown, and each list built at save time starts with that document's own
     * entries.
     */
    var historyItemAddPage = false
    private lateinit var btnFilter2: View
    private lateinit var btnNextPage: View
    /**
     * The page to open, from the arguments or the saved state. onViewCreated applies it only when
     * it is above 0, because the pager already starts at page 0.
     */
    private var initialPage = 0
    private lateinit var btnFilter: View
    var loadingView2: LoadingView2? = null
    private lateinit var btnAdd: View
    /**
     * Shown inside the loading layout while a save runs (setLoading(true)).
     */
    var saveWaitingAd: NativeAdWrapper? = null
    /**
     * Index of the page on screen, kept up to date by the pager callback. Crop, filter, delete and
     * signature results all act on this index.
     */
    var currentPage: Int = 0
    private lateinit var btnBack: View
    private lateinit var btnPrevPage: View
    private lateinit var btnCrop: View
    lateinit var ocrLangViewModel: OCRLangViewModel

    /**
     * Always true; isMultiPageMode returns it.
     */
    private val allowAd = true
    /**
     * The pages in display order. The adapter shows this list, and every per-page list built at
     * save time follows its order.
     */
    var editBeans: ArrayList<EditBean> = ArrayList()
    /**
     * The filter chosen for each page, keyed by originalSrc, which stays the same when the page is
     * re-cropped or filtered. A key mapped to null means the page was reset to no filter;
     * insertion order is kept.
     */
    internal val filterMap: MutableMap<String?, FilterResult?> = LinkedHashMap()
    /**
     * The shared bitmap cache that loads page images for filtering and for the success-dialog
     * cover. It is released in onDestroyView.
     */
    internal val bitmapLoader = BitmapLruCache.instance
    /**
     * Replaces the whole page list with what arrives on the bus. Entries that are not EditBean are
     * dropped. The pager goes to currentPage (the page opened, e.g. the one tapped in a document),
     * which it could not show before the pages came. Registered in onViewCreated with
     * observeForever and removed only in onDestroyView, so those two calls must stay paired.
     */
    private val editBeansObserver = Observer<ArrayList<*>> { list ->
        editBeans.clear()
        list?.filterIsInstance<EditBean>()?.let { editBeans.addAll(it) }
        imageAdapter.notifyDataSetChanged()
        viewPager2.setCurrentItem(currentPage, false)
        updatePageInfo()
    }
    /**
     * Filter tasks started by copyDocument, kept so that onDestroyView can cancel any still
     * running.
     */
    val loadTasks: MutableList<AsyncTask<Bitmap, Int, Int>> = ArrayList()
    /**
     * -1 marks a document not yet saved; only in that case does onSaveAllowed log the
     * mode-specific save event. The value is also passed to savePdf and to
     * HistoryItemFragment.newInstance.
     */
    var docId: Long = -1
    /**
     * Directory of the document, from the arguments; passed unchanged to savePdf.
     */
    private var dirPath: String = ""
    /**
     * When non-empty after onCreate, it replaces docTitle in onViewCreated. In the
     * take-another-photo action it decides between returning to the history screen and just
     * closing this one.
     */
    private var docName: String = createScanFileName()
    /**
     * Name of the saved PDF and of the .txt and .docx exports. If it is still empty in
     * onViewCreated, a name is built from the capture mode.
     */
    private var docTitle: String = ""
    var isNewDoc: Boolean = true

    /** Signatures on the pages: the base's signatureCount, under the name this screen uses. */
    var btnRefreshCount: Int
        get() = signatureCount
        set(value) {
            signatureCount = value
        }

    /** Posts work to the main thread (results that arrive on other threads). */
    val uiHandler = Handler(Looper.getMainLooper())

    /** Runs [block] with the page on screen, if there is one. */
    private fun runWithCurrentItem(block: (EditBean) -> Unit) {
        editBeans.getOrNull(currentPage)?.let(block)
    }

    /**
     * Built on first use and then kept: if the context is null at that moment, the lazy value
     * stays null and the add button does nothing for the fragment's life. The camera action leaves
     * this screen and posts the title and page images on the bus; the album action opens the
     * gallery picker, with different arguments in mode 2.
     */
    private val addPageDialog by lazy {
        val ctx = context ?: return@lazy null
        return@lazy DialogHelper.MultiBtnBottomDialog<Any>(
            ctx, R.string.edit_add_page,
            DialogHelper.MultiBtnItem(
                R.string.edit_take_another_photo,
                R.drawable.icon_system_camera_black,
                onClick = { _, _, dialog ->
                    dialog?.dismiss()
                    if (docName != "") {
                        val histName = HistoryFragment::class.java.name
                        // popBackStack throws once the manager's state is saved, so it is skipped
                        // then. POP_BACK_STACK_INCLUSIVE removes the entry named after
                        // HistoryFragment together with everything above it.
                        if (fragmentManager?.isStateSaved != true) {
                            fragmentManager?.popBackStack(histName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        }
                    } else {
                        popSelf()
                    }

                    AppContext.prefs("inappconfig", 0).putBoolean("kskdfkdwekgjdfwjenv", true)
                    LiveDataBus.get().with<Pair<String, List<String>>>("sbgitonmn_qyeiut").value =
                        Pair(docTitle, getImagePaths(editBeans))
                }),
            DialogHelper.MultiBtnItem(
                R.string.edit_select_from_photos,
                R.drawable.icon_system_album_black, onClick = { _, _, dialog ->
                    dialog?.dismiss()
                    if (CaptureFragment.mode == 2)
                        GalleryActivity.start(activity, 1, 1, 0)
                    else
                        GalleryActivity.start(activity, 1, type = 0)
                })
        )
    }

    /** The sign dialog: a handwritten signature or one from a photo (SignDialogFactory). */
    val signDialog by lazy { SignDialogFactory(this).invoke() }

    /**
     * Explains the OCR recognition language, and its button opens the language settings screen.
     * onViewCreated shows it only the first time the OCR screen opens.
     */
    private val languageDialog by lazy {
        context?.let {
            TipsDialog(it).apply {
                setTitleText(this@EditFragment.getString(R.string.tips_ocr_recognition_language_title))
                setContentText(this@EditFragment.getString(R.string.tips_ocr_recognition_language_desc))
                setButtonText(this@EditFragment.getString(R.string.tips_ocr_recognition_language_btn))
                onButtonClick = {
                    val fragment = OCRLanguageSettingFragment.Companion.newInstance(OCRLanguageSettingFragment.Companion, 0, 1)
                    with(FragmentNavigator) {
                        requireActivity().commitFragment(fragment)
                    }
                }
            }
        }
    }

    /**
     * Null when there is no context on first access, and it stays null for the fragment's life.
     */
    val saveSuccessDialog by lazy {
        context?.let { SaveSuccessDialogFactory(this).invoke() }
    }

    /**
     * Used by handleBack when changeBottomTab is false. Confirming leaves the screen by popping
     * the top fragment inside MainActivity2, or by popping this fragment elsewhere.
     */
    private val leaveScanDialog by lazy {
        val ctx = context ?: return@lazy null
        val dialog = DialogHelper.TwoButtonDialog(ctx)
        dialog.setTitle(ResourceUtils.getString(R.string.capture_fragment_delete_all_photo_dialog_title))
        dialog.setMessage(ResourceUtils.getString(R.string.capture_fragment_delete_all_photo_dialog_desc))
        dialog.setCancelText(ResourceUtils.getString(R.string.capture_fragment_delete_all_photo_dialog_no))
        dialog.setConfirmText(ResourceUtils.getString(R.string.capture_fragment_delete_all_photo_dialog_yes))
        dialog.onConfirm = { _ ->
            val act = activity
            if (act is MainActivity2) {
                act.popTopFragment()
            } else {
                popSelf()
            }
        }

        return@lazy dialog
    }

    /**
     * Registered in the constructor against the fragment's own lifecycle. Any value posted on this
     * channel while the fragment is alive closes the screen, even when no view exists.
     */
    init {
        LiveDataBus.get().with<Int>("needtocloseeditfragment")
            .observe(this::getLifecycle, Observer { popSelf() })
    }

    override val wordLoadingDialog: WordLoadingDialog by lazy { WordLoadingDialog() }

    /**
     * Filled during a save and cleared after it, on success and on failure, so the next save
     * starts empty. For each page, signPaths gets pageSrc, imagePaths gets originalSrc and
     * originalKeys gets cropSrc. The three lists stay index-aligned with each other and with the
     * filter names.
     */
    private val signPaths: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
    private val imagePaths: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
    private val originalKeys: CopyOnWriteArrayList<String?> = CopyOnWriteArrayList()

    /**
     * A null filter restores the page: pageSrc takes cropSrc's path (no copy into the page's own
     * file, which may be a saved document's and is cached under its path), and nothing happens if
     * either is missing. Otherwise it filters the current page or, [toAll], every page. Each page
     * is loaded and filtered on its own task, so pages finish in any order.
     */
    private fun applyFilter(filter: FilterResult?, toAll: Boolean = filter?.applyToAll == true) {
        if (filter == null) {
            val cropSrc = editBeans.getOrNull(currentPage)?.cropSrc ?: return
            val signBean = editBeans.getOrNull(currentPage)?.signBean ?: return
            signBean.pageSrc = cropSrc
            imageAdapter.notifyItemChanged(currentPage)
        } else {
            loadingView2?.show()
            if (!toAll) {
                copyDocument(filter, currentPage)
            } else {
                // Queues every page; copyDocument skips any page without a cropSrc.
                for (i in 0 until editBeans.size) {
                    copyDocument(filter, i)
                }
            }
        }
    }

    // Shows the red point when the signature entry has not been clicked yet.
    private fun updateRedPoint(
        show: Boolean = !AppContext.prefs("inappconfig", 0)
            .getBoolean("sjkgekekwdjhwejfgkskdcnajsdhee", false)
    ) {
        if (show) {
            iv_red_point.visibility = View.VISIBLE
            iv_crown_to_sign.visibility = View.GONE
        } else {
            iv_red_point.visibility = View.GONE
            // With the red point gone, the crown shows only while billing is not enabled.
            iv_crown_to_sign.visibility = if (BillingHelper.isBillingEnabled()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Being visible is what the base counts as active.
     */
    override fun isActive(): Boolean {
        return this.isVisible
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK. Request 10086 carries a picked image, whose Uri goes to the
        // signature crop screen. Request 1 carries a list of picked paths, which become new pages.
        if (requestCode == 10086 && resultCode == -1 && data != null) {
            val imgUri = data.data ?: return
            val fragment = CropSignFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("iniw_sniwbiq", imgUri)
            }
            with(FragmentNavigator) {
                requireActivity().commitFragment(fragment, addToBackStack = true)
            }
        } else if (requestCode == 1 && resultCode == -1 && data != null) {
            val pathList = data.getStringArrayListExtra("ofkjoirjio_awuh") ?: return
            addNew(pathList)
        }
    }

    /**
     * Beans are built off the main thread, but editBeans is changed only on Main because the
     * adapter reads the same list. A new page's originalSrc is a copy of the picked picture in the
     * app's folder, and its cropSrc and SignBean a second copy, as the capture screen makes.
     */
    private fun addNew(pathList: ArrayList<String>) {
        lifecycleScope.launch(Dispatchers.IO) {
            // getExternalFilesDir returns null when external storage is unavailable, and the
            // internal files directory is used then.
            val dir = CaptureFragment.shotDir(App.getContext()!!.let { it.getExternalFilesDir(null) ?: it.filesDir })
            // File names stay distinct within one call. For example, picking a.jpg and b.jpg at
            // time t gives gallery_t_0_a.jpg and gallery_t_1_b.jpg, so the index separates
            // same-named files; the crop copy adds a crop_ prefix. Existing files are overwritten.
            val copies = pathList.mapIndexed { i, path -> File(path).copyTo(File(dir, "gallery_${System.currentTimeMillis()}_${i}_" + File(path).name), true).absolutePath }
            val beans = copies.map { File(it).let { f -> f.copyTo(File(dir, "crop_" + f.name), true).absolutePath }.let { crop -> EditBean(it, crop, SignBean(crop)) } }
            withContext(Dispatchers.Main) {
                editBeans.addAll(beans)
                imageAdapter.notifyDataSetChanged()
                updatePageInfo()
                // Reordering needs at least two pages, so the button is hidden below that.
                btnRecorder.visibility = if (editBeans.size <= 1) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // A back press from the host opens the same dialog as the back button.
        handleBack()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.btn_back -> {
                handleBack()
            }
            R.id.btn_save -> {
                // In mode 1 (OCR) the save button starts recognition, which needs billing; in the
                // other modes it goes through checkPremiumBeforeSave.
                if (CaptureFragment.mode == 1) {
                    if (!BillingHelper.isBillingEnabled()) {
                        BillingHelper.showBillingDialog(context ?: App.getContext()!!, "ocr_recognize_premium")
                        return
                    }

                    val ctx = context ?: return
                    val index = currentPage
                    // Each page is passed on as a new EditBean that holds a new SignBean with the
                    // same page image, stickers and geometry. This keeps the list used by
                    // recognition apart from the list the pager keeps editing. matrix is assigned,
                    // not copied.
                    val pathList = editBeans.map {
                        val signBean: SignBean? = it.signBean
                        val originalKey = it.originalSrc
                        val cropKey = it.cropSrc

                        val bean = SignBean(signBean?.pageSrc)
                        signBean?.let {
                            bean.stickers.clear()
                            bean.stickers.addAll(it.stickers)
                            bean.stickerMap.clear()
                            bean.stickerMap.putAll(it.stickerMap)
                            bean.matrix = it.matrix
                            bean.pageWidth = it.pageWidth
                            bean.offsetX = it.offsetX
                            bean.pageHeight = it.pageHeight
                            bean.offsetY = it.offsetY
                        }

                        return@map EditBean(
                            originalKey, cropKey, bean)
                    }
                    // An empty list, or a current page outside it, stops here before the loading
                    // dialog is shown.
                    if (pathList.isEmpty()) return

                    if (index < 0 || index >= pathList.size) return

                    toRecognize(pathList, index, ctx)
                } else checkPremiumBeforeSave()
            }
            R.id.btn_prev_page -> movePage(false)
            R.id.btn_next_page -> movePage(true)
            R.id.btn_add -> {
                addPageDialog?.show()
                EventLogger.log("edit_button_click", "action", "edit_add_button_click")
            }
            R.id.btn_recorder -> {
                fragmentManager?.let {
                    // The picker reads the page list from this channel, so the list is posted
                    // before the dialog is shown.
                    LiveDataBus.get().with<ArrayList<EditBean>>("gieyqbnvn_sbtc").value = editBeans
                    ImagePickerDialogFragment().show(it, null)
                }
                EventLogger.log("edit_button_click", "action", "edit_reorder_button_click")
            }

            R.id.btn_sign -> {
                // The first click shows the guide and marks it as seen, and the guide's button
                // then opens the sign dialog. Later clicks open the sign dialog directly.
                if (!AppContext.prefs("inappconfig", 0).getBoolean("sjkgekekwdjhwejfgkskdcnajsdhee", false)) {
                    showSignatureGuideDialog()
                    AppContext.prefs("inappconfig", 0).putBoolean("sjkgekekwdjhwejfgkskdcnajsdhee", true)
                } else {
                    signDialog?.show()
                }
                // Runs after the flag changes, so the red point disappears at once.
                updateRedPoint()
                EventLogger.log("signature_function", "click", "edit_sign_bottom_click")
            }
            // Each pair of buttons, one per row, does the same thing; only the logged event and
            // its order around the call differ.
            R.id.btn_crop2, R.id.btn_crop -> {
                if (v.id == R.id.btn_crop) {
                    EventLogger.log("edit_button_click", "action", "edit_crop_button_click")
                    openCrop()
                } else {
                    openCrop()
                    EventLogger.log("edit_button_click", "action", "list_jump_to_edit_crop_button_click")
                }
            }
            R.id.btn_del2, R.id.btn_del -> {
                if (v.id == R.id.btn_del) {
                    EventLogger.log("edit_button_click", "action", "edit_delete_button_click")
                    deleteDialog?.show()
                } else {
                    deleteDialog?.show()
                    EventLogger.log("edit_button_click", "action", "list_jump_to_edit_del_button_click")
                }
            }
            R.id.btn_filter2, R.id.btn_filter -> {
                if (v.id == R.id.btn_filter) {
                    EventLogger.log("edit_button_click", "action", "edit_filter_button_click")
                    openFilter()
                } else {
                    openFilter()
                    EventLogger.log("edit_button_click", "action", "list_jump_to_edit_filter_button_click")
                }
            }
            R.id.btn_rotate, R.id.btn_rotate2 -> {
                if (v.id == R.id.btn_rotate) {
                    EventLogger.log("edit_button_click", "action", "edit_rotate_button_click")
                    rotatePage(v)
                } else {
                    rotatePage(v)
                    EventLogger.log("edit_button_click", "action", "list_jump_to_edit_rotate_button_click")
                }
            }
        }
    }

    private fun toRecognize(list: List<EditBean>, index: Int, context: Context) {
        // Recognition runs on IO with a copy of the list. Back on Main the dialog is dismissed
        // with dismissAllowingStateLoss, because the fragment's state may already be saved by
        // then.
        wordLoadingDialog.show(childFragmentManager, "ocr_recognize")
        lifecycleScope.ปะ(Dispatchers.IO, {
            it.printStackTrace()
            wordLoadingDialog.dismissAllowingStateLoss()
        }) {
            com.obmeren.pdf.function.edit.toRecognize(this@EditFragment, ArrayList(list), index, context)
            withContext(Dispatchers.Main) {
                wordLoadingDialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Shown on the first sign click. It plays the sign animation, and its got-it button opens the
     * sign dialog.
     */
    private fun showSignatureGuideDialog() {
        context?.let {
            UseGuideDialog(it).apply {
                setScanTipText(R.string.signature_guide_desc)
                startSignAnimation()
                setScanTipMargin(ResourceUtils.getDimen(R.dimen.signature_guide_tips_margin_top).toInt())
                onGotItClick = {
                    this@EditFragment.signDialog?.show()
                }
                show()
            }
        }
    }

    /**
     * Timestamp used for whiteboard and card titles, with dots between hours, minutes and seconds.
     * Locale.US gives ASCII digits on every device. Returns "" if formatting throws.
     */
    private fun formatNow(): String {
        val now = System.currentTimeMillis()
        return try {
            val format = "yyyy-MM-dd HH.mm.ss"
            SimpleDateFormat(format, Locale.US).format(Date(now))
        } catch (ignore: Exception) {
            ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloads the interstitial ad once, each time the fragment is created.
        InterstitialAdLoader.instance?.let {
            it.preload(App.getContext()!!, AdLoadListener(null))
        }

        // These keys must match the ones written in selfNewInstance. Arguments are set to null
        // afterwards, so they are read only once; on recreation the saved state holds the same keys.
        (arguments ?: savedInstanceState)?.let {
            initialPage = it.getInt("page_ard")
            docId = it.getLong("id_ard")
            it.getString("dirpath_ard")?.let { path -> dirPath = path }
            it.getString("name_ard")?.let { name -> docName = name }
            changeBottomTab = it.getBoolean("changebottomtab_ard")
            it.getString("vikoonhmrio_btfn")?.let { title -> docTitle = title }
            historyItemAddPage = it.getBoolean("historyitemaddpage_ard")
            arguments = null
        }
        // A saved document's pages carry the filters they were saved with, so the filter screen
        // knows them and the original gives the crop back. filterMap is keyed by each page's photo.
        if (changeBottomTab && !historyItemAddPage) HistoryItemFragment.currentItem?.let { doc ->
            doc.sourcePaths.forEachIndexed { i, photo ->
                val index = FilterManager.filterNames.indexOf(doc.filterNames.getOrNull(i)?.value ?: "")
                // Only names found in FilterManager.filterNames are restored, and the same index
                // gives the package name. A page with no name or an unknown name gets no entry, so
                // getFilterKeys returns "" for it.
                if (index >= 0) filterMap[photo.originalPath] = FilterBean().apply { name = FilterManager.filterNames[index]; packageName = FilterManager.filterPackageNames[index] }
            }
        }
        LiveDataBus.get().apply {
            // Any value on this channel redraws all pages.
            with<Any>("jfhjag_xnnue").observe(this@EditFragment::getLifecycle, Observer {
                imageAdapter.notifyDataSetChanged()
            })
            // The filter is remembered per page, keyed by originalSrc: for every page when it is
            // applied to all. A signPath in the event is used as the page image directly, unless the
            // filter is applied to all; otherwise the filter is re-run from cropSrc.
            with<FilterSelectEvent>("mpermnwe_dmnau").observe(this@EditFragment::getLifecycle, Observer {
                val filterResult = it.filter
                runWithCurrentItem { }
                (if (filterResult?.applyToAll == true) editBeans.map { bean -> bean.originalSrc } else listOf(editBeans.getOrNull(currentPage)?.originalSrc))
                    .forEach { src -> filterMap[src] = filterResult }
                if (it.signPath != null && filterResult?.applyToAll != true) {
                    editBeans.getOrNull(currentPage)?.signBean?.pageSrc = it.signPath
                    imageAdapter.notifyItemChanged(currentPage)
                } else {
                    applyFilter(filterResult)
                }
            })
            // cropSrc must be updated before applyFilter. applyFilter reads cropSrc, both to
            // re-run the page's remembered filter on that page alone and, when there is none, to
            // show it as the page.
            with<CropResult>("cufywenbier_scbbte").observe(this@EditFragment::getLifecycle, Observer {
                if (editBeans.size > currentPage) {
                    editBeans.getOrNull(currentPage)?.cropSrc = it.cropDstOut
                }
                applyFilter(filterMap[editBeans.getOrNull(currentPage)?.originalSrc], toAll = false)
                runWithCurrentItem { }
            })
            // In OCR mode a value here runs recognition again. ocrLangViewModel is set only in
            // onViewCreated in mode 1, hence the isInitialized check.
            with<String>("asdnus_sjnq_kkshdb").observe(this@EditFragment::getLifecycle, Observer {
                if (CaptureFragment.mode == 1) {
                    if (this@EditFragment::ocrLangViewModel.isInitialized) {
                        ocrLangViewModel.recognize()
                    }
                }
            })
            with<String>("dinvwubge_dnviwnb").observe(this@EditFragment::getLifecycle, Observer { path ->
                if (path != null) {
                    editBeans.getOrNull(currentPage)?.signBean?.บ(path)
                    imageAdapter.notifyItemChanged(
                        currentPage
                    )
                    // Counts the signatures placed; a count above 0 makes onSaveAllowed log the
                    // signature save event.
                    btnRefreshCount++
                    updateShareVisibility()
                }
            })
        }

        EventLogger.log("all_enter_edit", "action", CaptureFragment.mode.toString())
    }

    /**
     * Writes the keys selfNewInstance uses, with currentPage as the starting page, so a recreated
     * screen reopens on the page that was shown.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("page_ard", currentPage)
        outState.putLong("id_ard", docId)
        outState.putString("dirpath_ard", dirPath)
        outState.putString("name_ard", docName)
        outState.putBoolean("changebottomtab_ard", changeBottomTab)
        outState.putBoolean("historyitemaddpage_ard", historyItemAddPage)
        outState.putString("vikoonhmrio_btfn", docTitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit, container, false)
    }

    /**
     * true shows the loading layout with its animation and the save-waiting ad; false hides the
     * layout and stops the animation.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            loadingLayout.visibility = View.VISIBLE
            loadingLayout.setBackgroundColor(ResourceUtils.getColor(R.color.preference_title_color))
            loadingView.playAnimation()
            saveWaitingAd?.show()
        } else {
            loadingLayout.visibility = View.GONE
            loadingView.cancelAnimation()
        }
    }

    override fun getSession(): PdfSession? {
        // Null until a save succeeds.
        return saveResult
    }

    @SuppressLint("SetTextI18n")
    internal fun updatePageInfo() {
        val info = pageInfoTextView
        info.text = buildString {
            append(if (currentPage + 1 > getLastPageIndex() + 1) getLastPageIndex() + 1 else currentPage + 1)
            append(" / ")
            append(getLastPageIndex() + 1)
        }
    }

    fun handleBack() {
        // A document opened from history gets the base's back dialog; a new scan gets the
        // leave-scan dialog.
        if (changeBottomTab) {
            backDialog?.show()
        } else {
            leaveScanDialog?.show()
        }
    }

    override fun exportAsPdf() {
        // The document is the open history item when changeBottomTab is true, otherwise the saved
        // session; without one nothing happens. Its dirPath is shared as text, and the screen then
        // leaves for history.
        val itemData = (if (changeBottomTab) HistoryItemFragment.currentItem else saveResult) ?: return
        val ctx = context ?: return
        ShareHelper.shareText(ctx, itemData.dirPath)
        finishToHistory()
    }

    suspend fun loadBitmapSuspend(path: String): Bitmap {
        // Turns the cache's callback into a suspend call. It resumes with the bitmap from
        // onBitmapLoaded, or with the exception if loadAsync throws at once. If no callback
        // arrives, the coroutine stays suspended.
        return suspendCoroutine { continuation ->
            try {
                bitmapLoader?.loadAsync(path, object : BitmapLruCache.BitmapLoadListener {
                    override fun onBitmapLoaded(bitmap: Bitmap) {
                        continuation.resume(bitmap)
                    }
                })
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    // Runs the filter on the page bitmap in a background task.
    fun copyDocument(filter: FilterResult, index: Int) {
        // Filters always start from cropSrc, never from pageSrc, so a new filter replaces the
        // previous one instead of stacking on it. An index out of range, or a page without
        // cropSrc, is skipped.
        val originPath = editBeans.getOrNull(index)?.cropSrc ?: return

        bitmapLoader?.loadAsync(originPath, object : BitmapLruCache.BitmapLoadListener {
            override fun onBitmapLoaded(bitmap: Bitmap) {
                // Added to loadTasks so that onDestroyView can cancel it.
                val task = FilterTask(this@EditFragment, bitmap, filter, index)
                loadTasks.add(task)
                task.execute()
            }
        })
    }

    /**
     * One entry per page, with "" for a page that has no SignBean or pageSrc, so positions line up
     * with the other per-page lists.
     */
    fun getImagePaths(list: ArrayList<EditBean>): List<String> {
        return list.map {
            val path = it.signBean?.pageSrc
            return@map path ?: ""
        }.toList()
    }

    /**
     * The signatures placed on the pages are drawn into their page images first (over them when
     * saving, into new images otherwise). Pages without a SignBean are left alone. An existing
     * pageSrc is not replaced by the crop; with save false that fill is skipped.
     */
    suspend fun doSignSave(list: ArrayList<EditBean>, save: Boolean) = withContext(Dispatchers.IO) {
        com.obmeren.pdf.function.edit.doSignSave(this@EditFragment, list, save)
        if (!save) return@withContext
        list.forEach { bean ->
            val signBean = bean.signBean ?: return@forEach
            if (signBean.pageSrc == null) signBean.pageSrc = bean.cropSrc
        }
    }

    private fun showToast(text: String) {
        // Uses the application context, so the toast does not depend on this fragment still being
        // attached.
        val context = App.getContext()!!
        postTask(ToastRunnable(context, text))
    }

    override fun onSaveAllowed() {
        setLoading(true)
        EventLogger.log("edit_button_click", "action", "edit_save_button_click")
        // The capture mode is logged only for a new document. As the event names show, modes 0 to
        // 4 are whiteboard, OCR, single, batch and card.
        if (docId == -1L) {
            EventLogger.log(
                "edit_button_click", "action",
                when (CaptureFragment.mode) {
                    0 -> "whiteboard_mode_edit_save_button_click"
                    1 -> "ocr_mode_edit_save_button_click"
                    2 -> "single_mode_edit_save_button_click"
                    3 -> "batch_mode_edit_save_button_click"
                    4 -> "card_mode_edit_save_button_click"
                    else -> "other_click"
                }
            )
        }
        // The onError lambda undoes the save state. It reports the failure, hides the loading
        // view, empties the three lists so a later save does not repeat entries, and closes the
        // screen.
        lifecycleScope.ปะ(onError = {
            it.printStackTrace()
            showToast(ResourceUtils.getString(R.string.edit_pdf_generate_failed))
            setLoading(false)
            signPaths.clear()
            imagePaths.clear()
            originalKeys.clear()
            popSelf()
        }) {
            val list = editBeans
            // Must run before getImagePaths, because it draws the signatures into the page images
            // and gives every page a pageSrc.
            doSignSave(list, true)
            if (historyItemAddPage) {
                // When pages are added to an existing document, values from the open history item
                // go into each list first, so they come before this screen's pages.
                HistoryItemFragment.currentItem?.let {
                    signPaths.addAll(it.ปล())
                    imagePaths.addAll(it.ศม())
                    originalKeys.addAll(it.ฤส())
                }
            }
            signPaths.addAll(getImagePaths(list))
            imagePaths.addAll(list.map { it.originalSrc })
            originalKeys.addAll(list.map { it.cropSrc })
            val originConfig = withContext(Dispatchers.IO) {
                // The stored config is read only when adding to an existing document; otherwise
                // savePdf receives null.
                if (!historyItemAddPage) return@withContext null
                PdfDataHelper.getOneConfigBeanById(docId)
            }
            val config = PdfManager.savePdf(
                docId, dirPath, docTitle,
                // Added pages' filter names follow the document's own, as their paths do.
                PdfManager.SaveDecoration(imagePaths, signPaths, originalKeys,
                    originConfig?.filterNames.orEmpty().map { it.value } + getFilterKeys()),
                originConfig
            )

            EventLogger.log("edit_save_success", "action", "edit_save_button_click")
            if (btnRefreshCount > 0) {
                EventLogger.log("signature_function", "save", "edit_signature_save_success")
            }
            // Counts every saved page, including existing ones when pages are added. For example,
            // 15 pages log "11~20" and 51 pages log ">50".
            val size = signPaths.size
            EventLogger.log(
                "edit_save_success_page_numbers", "numbers",
                when (size) {
                    in 0..10 -> "0~10"
                    in 11..20 -> "11~20"
                    in 21..30 -> "21~30"
                    in 31..40 -> "31~40"
                    in 41..50 -> "41~50"
                    else -> ">50"
                }
            )
            // count saved documents per capture mode
            val countKey = when (CaptureFragment.mode) {
                0 -> "whiteboardtakephototime_adna"
                2 -> "singletakephototime_adna"
                3 -> "batchtakephototime_adna"
                4 -> "cardtakephototime_adna"
                else -> null
            }
            // Adds one to the stored count for that mode; mode 1 and unknown modes are not
            // counted.
            if (countKey != null) {
                val count = AppContext.prefs("PrefCommon", 0).getInt(countKey, 0) + 1
                AppContext.prefs("PrefCommon", 0).edit().putInt(countKey, count).apply()
            }

            // Stored before the dialog, so showSaveSuccessDialog and the exports can read it.
            saveResult = config
            showToast(ResourceUtils.getString(R.string.edit_pdf_generate_success))
            setLoading(false)
            signPaths.clear()
            imagePaths.clear()
            originalKeys.clear()
            // A non-empty title is posted on two channels for other screens.
            if (docTitle != "") {
                LiveDataBus.get().with<String>("sdlfjoe_xnnue").value = docTitle
                LiveDataBus.get().with<String>("sldfje_xnnue").value = docTitle
            }
            // A document opened from history goes back there, and its item screen is reopened only
            // when HistoryItemFragment.needReopen is set. A new scan shows the success dialog
            // instead.
            if (changeBottomTab) {
                popSelf()
                if (HistoryItemFragment.needReopen) {
                    val fragment = HistoryItemFragment.newInstance(docId, docName)
                    with(FragmentNavigator) {
                        requireActivity().commitFragment(fragment)
                    }
                }
            } else {
                showSaveSuccessDialog()
            }
        }
    }

    private fun showSaveSuccessDialog() {
        // Fills the success dialog. The cover is the first page's image once the cache loads it.
        // The title is the saved name, or docTitle as a fallback. The detail text shows today's
        // month and day. Cancelling leaves for history, and the save-success ad is shown last,
        // only while a context exists.
        saveSuccessDialog?.show()
        EventLogger.log("jump_to_reader_entrance", "type", "save_dialog_entrance_show")
        editBeans.getOrNull(0)?.let { bean ->
            bitmapLoader.loadAsync(bean.signBean?.pageSrc ?: "", object : BitmapLruCache.BitmapLoadListener {
                override fun onBitmapLoaded(bitmap: Bitmap) {
                    saveSuccessDialog?.setCover(bitmap)
                }
            })
        }
        saveSuccessDialog?.updateTitle(saveResult?.secondName ?: docTitle)
        val now = System.currentTimeMillis()
        val date = try {
            SimpleDateFormat("MM-dd", Locale.US).format(Date(now))
        } catch (e: Exception) {
            ""
        }
        saveSuccessDialog?.let {
            val text = App.getContext()!!.resources.getString(R.string.savedialog_detail_text, date)
            it.findViewById<TextView>(R.id.detail_text_view).text = text
        }
        saveSuccessDialog?.setOnCancelListener { finishToHistory() }
        val ctx = context ?: return
        saveSuccessAdScene?.showAd(ctx, null, false)
    }

    fun getFilterKeys(): List<String> {
        // One name per page in page order, with "" when the page has no entry or its entry is null
        // after a reset. onSaveAllowed appends this list after the existing document's names.
        return editBeans.map { bean ->
            if (filterMap.containsKey(bean.originalSrc)) filterMap[bean.originalSrc]?.filterName ?: ""
            else ""
        }
    }

    private fun rotatePage(v: View) {
        // isRotating blocks a new rotation until the current one returns; it is set and cleared on
        // the main thread around the IO work. The page index comes from the pager itself and is
        // checked against editBeans before use.
        if (ViewLock.check(v) || isRotating) return
        val page = image_container.currentItem
        if (page < 0 || editBeans.size <= page) return
        lifecycleScope.launch {
            isRotating = true
            withContext(Dispatchers.IO) { rotateBitmapData(editBeans, page) }
            isRotating = false
        }
    }

    companion object {
        /**
         * Writes the keys onCreate reads. A null title leaves docTitle empty, so onViewCreated
         * generates one unless a name overrides it.
         */
        fun selfNewInstance(
            page: Int,
            id: Long,
            dirPath: String,
            name: String,
            changeBottomTab: Boolean,
            historyItemAddPage: Boolean,
            title: String?
        ): Fragment {
            return EditFragment().apply {
                arguments = Bundle()
                    .apply {
                        putInt("page_ard", page)
                        putLong("id_ard", id)
                        putString("dirpath_ard", dirPath)
                        putString("name_ard", name)
                        putBoolean("changebottomtab_ard", changeBottomTab)
                        putBoolean("historyitemaddpage_ard", historyItemAddPage)
                        putString("vikoonhmrio_btfn", title)
                    }
            }
        }
    }

    override fun onDeleteConfirmed() {
        // Removes the current page from the adapter's data and animates the removal; an index out
        // of range removes nothing. With no pages left the screen closes; otherwise the counter
        // updates and the reorder button is hidden below two pages. The OCR screen's delete
        // channel also calls this.
        val index = currentPage
        val adapterData = imageAdapter.data
        if (adapterData != null && index >= 0 && index < imageAdapter.dataSize()) {
            adapterData.removeAt(index)
            imageAdapter.notifyItemRemoved(index)
        }
        if (editBeans.isEmpty()) popSelf() else updatePageInfo()
        btnRecorder.visibility = if (editBeans.size <= 1) View.GONE else View.VISIBLE
    }

    override fun exportAsJpg() {
        // Exports the originalName of each of the document's cropPaths to the gallery, then leaves
        // for history; nothing is exported when the list is empty.
        val editData = (if (changeBottomTab) HistoryItemFragment.currentItem else saveResult) ?: return
        val ctx = context ?: return
        val images = ArrayList<String>()
        for (pdf in editData.cropPaths) {
            images.add(pdf.originalName)
        }
        if (images.isNotEmpty()) ShareHelper.saveImagesToGallery(ctx, images)
        finishToHistory()
    }

    override fun onExportFinished() {
        finishToHistory()
    }

    fun finishToHistory() {
        // Does nothing for documents opened from history. Otherwise it bumps a stored counter and
        // tells the rating prompt whether this is the first time (counter was 0). It then closes
        // the screen and navigates to HistoryFragment, with CaptureFragment as the back target.
        if (changeBottomTab) return

        activity?.let {
            val builder = RateGuide.RateChecker()
            val sharePdfCount = AppContext.prefs("inappconfig", 0).getInt("kufc_pdf_qwesda", 0)
            AppContext.prefs("inappconfig", 0).putInt("kufc_pdf_qwesda", sharePdfCount + 1)
            builder.firstRun = sharePdfCount < 1
            builder.showRate(it)
        }

        popSelf()

        with(FragmentNavigator) {
            requireActivity().navigateToClass(HistoryFragment::class.java, backTag = CaptureFragment::class.java.name)
        }
    }

    fun getLastPageIndex(): Int {
        // Returns the same value for one page and for none: with 3 pages it returns 2, and with 0
        // or 1 page it returns 0.
        return if (editBeans.size > 0) editBeans.size - 1 else 0
    }

    override fun getOutputName(): String {
        // The text export's name is docTitle with .txt; the Word export below uses .docx.
        return StringBuilder()
            .append(docTitle)
            .append(".txt")
            .toString()
    }

    override fun getFileName(): String {
        return StringBuilder()
            .append(docTitle)
            .append(".docx")
            .toString()
    }

    override fun getSaveDirectory(): String {
        // Exports are written to PdfManager's data directory.
        return PdfManager.dataDirPath
    }

    override fun isMultiPageMode(): Boolean {
        return allowAd
    }

    private fun openCrop() {
        // Uses the pager's own position and posts the page's originalSrc, so cropping starts again
        // from the untouched photo. If no page is at that position, null is posted.
        val data = editBeans
        val bean: EditBean? = data.getOrNull(image_container.currentItem)
        val cropPath = bean?.originalSrc
        LiveDataBus.get().with<String>("gieyqbnvn_sbtc").value = cropPath
        val fragment = CropFragment()
        fragment.arguments = Bundle().apply {
            putString("llskldndhhgb_jsdnn", "0")
        }
        with(FragmentNavigator) {
            requireActivity().commitFragment(fragment)
        }
    }

    fun openFilter() {
        // Posts the crop image to filter, the image now shown and the page's remembered filter
        // name. The edit tab is shown only with more than one page.
        val originPath = editBeans.getOrNull(currentPage)?.cropSrc
        val originSignPath = editBeans.getOrNull(currentPage)?.signBean?.pageSrc
        LiveDataBus.get().with<FilterEvent>("gieyqbnvn_sbtc")
            .value = FilterEvent(originPath, originSignPath, filterMap[editBeans.getOrNull(currentPage)?.originalSrc]?.filterName)

        val showEditTab = editBeans.size > 1
        val fragment = FilterFragment()
        fragment.arguments = Bundle().apply {
            putString("llskldndhhgb_jsdnn", "0")
            putBoolean("buienviuwbn_andsivn", showEditTab)
        }
        with(FragmentNavigator) {
            requireActivity().commitFragment(fragment)
        }
    }

    fun movePage(up: Boolean) {
        // Moves one page at a time within range. With 4 pages and currentPage 3, moving up targets
        // 4, which is above the last index 3, so nothing happens.
        val cur = currentPage
        val target = if (up) cur + 1 else cur - 1
        val page = getLastPageIndex()
        if (target < 0 || page < target || target == cur) return
        image_container.setCurrentItem(target, true)
    }

    override fun findShareRootView(): View? {
        // The share layout is placed under iv_crown.
        return iv_crown
    }

    override fun onDestroyView() {
        // The forever observer must be removed here, because it holds this fragment and touches
        // its views. Running filter tasks are cancelled, and the ads and the bitmap cache are
        // released. Observers added in init and onCreate follow the fragment's lifecycle and stay
        // registered.
        super.onDestroyView()
        LiveDataBus.get().with<ArrayList<*>>("imvbikenw_efnib").removeObserver(editBeansObserver)
        loadTasks.forEach { it.cancel(true) }

        saveSuccessAdScene?.let {
            AdManager.instance.release(it.adId)
        }
        saveWaitingAd?.release()
        bannerAd?.release()

        bitmapLoader.release()
    }

    override fun onResume() {
        super.onResume()
        // Logs the reader-install event only on the first resume after needReaderCheck was set.
        if (needReaderCheck) {
            if (PackageUtils.isInstalled(App.getContext()!!, "pdf.document.reader"))
                EventLogger.log(
                    "jump_to_reader_entrance",
                    "download_success",
                    "save_dialog_entrance"
                )
        }
        needReaderCheck = false
        if (!AppContext.prefs("inappconfig", 0).getBoolean("cm_najskdkf", true)) {
            saveSuccessAdScene?.let {
                AdManager.instance.release(it.adId)
            }
        }
        saveWaitingAd?.refresh()
        bannerAd?.refresh()

        // date change reset count
        val today = CollectionUtils.formatDate(Calendar.getInstance().timeInMillis, "yyyy-MM-dd")

        // When the stored day differs from today, today's date is stored and the four daily ad
        // counters restart at 0.
        if (today != DateUtils.getToday()) {
            val current =
                CollectionUtils.formatDate(Calendar.getInstance().timeInMillis, "yyyy-MM-dd")
            val edit = AppContext.prefs("PrefCommon", 0).edit()
            edit.putString("usedate_adna", current).apply()
            DateUtils.setShowCount(0)
            DateUtils.setClickCount(0)
            DateUtils.setLoadCount(0)
            DateUtils.setRequestCount(0)
        }

        updateShareVisibility()
        // Same rule as updateRedPoint when no red point is shown: the crown appears only after the
        // signature guide was seen and while billing is off.
        iv_crown_to_sign.visibility =
            if (AppContext.prefs("inappconfig", 0).getBoolean("sjkgekekwdjhwejfgkskdcnajsdhee", false)
                && !BillingHelper.isBillingEnabled()
            ) View.VISIBLE else View.GONE

        // Recomputed here because pages may have been added or removed while the screen was away.
        btnRecorder.visibility = if (editBeans.size <= 1) View.GONE else View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view

        val bannerAdFrame = view.findViewById<ViewGroup>(R.id.banner_ad_content)
        val loadingBannerAdFrame = view.findViewById<ViewGroup>(R.id.loading_banner_ad_content)
        cover = view.findViewById<View>(R.id.cover)
        btnBack = view.findViewById<View>(R.id.btn_back)
        btnSave = view.findViewById<View>(R.id.btn_save)
        pageSelectLayout = view.findViewById<ViewGroup>(R.id.page_select_layout)
        pageInfoTextView = view.findViewById<TextView>(R.id.text_page_info)
        btnPrevPage = view.findViewById<View>(R.id.btn_prev_page)
        btnNextPage = view.findViewById<View>(R.id.btn_next_page)
        editBtnLayout = view.findViewById<ViewGroup>(R.id.edit_btn_layout)
        btnAdd = view.findViewById<View>(R.id.btn_add)

        btnRecorder = view.findViewById<View>(R.id.btn_recorder)

        btnRotate = view.findViewById<View>(R.id.btn_rotate)
        btnCrop = view.findViewById<View>(R.id.btn_crop)
        btnFilter = view.findViewById<View>(R.id.btn_filter)
        btnSign = view.findViewById<View>(R.id.btn_sign)
        btnDel = view.findViewById<View>(R.id.btn_del)
        editBtnLayout2 = view.findViewById<ViewGroup>(R.id.edit_btn_layout2)
        btnCrop2 = view.findViewById<View>(R.id.btn_crop2)
        btnFilter2 = view.findViewById<View>(R.id.btn_filter2)
        btnRotate2 = view.findViewById<View>(R.id.btn_rotate2)
        // The second row's delete button is made visible only when adding pages to an existing
        // document.
        btnDel2 = view.findViewById<View>(R.id.btn_del2).apply {
            if (historyItemAddPage) visibility = View.VISIBLE
        }
        loadingLayout = view.findViewById<ViewGroup>(R.id.loading_layout)
        loadingView = view.findViewById<LottieAnimationView>(R.id.loading_view)
        viewPager2 = view.findViewById(R.id.image_container)
        loadingView2 = view.findViewById(R.id.loading_view2)
        updateRedPoint()
        // The loading view stays until the adapter reports its first loaded image.
        loadingView2?.show()

        // preload the save success ad
        if (AppContext.prefs("inappconfig", 0).getBoolean("cm_najskdkf", true)) {
            val loadedScene = saveSuccessAdScene
            if (!(loadedScene != null && AdManager.instance.isReady(loadedScene.adId))) {
                val adScene = saveSuccessAdScene ?: InAppAdController("save_success", false).also {
                    saveSuccessAdScene = it
                }

                var result: ResultPair<Boolean, String?>
                if (!AppContext.prefs("inappconfig", 0).getBoolean("cm_najskdkf", true)) {
                    result = ResultPair(false, "no need ad")
                } else {
                    result = if (System.currentTimeMillis() - AppContext.prefs("inappad", 0)
                            .getLong("iaaprft_kkfk", 0L) < 60L
                    ) {
                        ResultPair(false, "request fail interval")
                    } else {
                        ResultPair(true, null)
                    }
                    if (result.first) {
                        val scene = adScene.scene
                        val now = System.currentTimeMillis()
                        val adPrefs = AppContext.prefs("inappad", 0)
                        val lastShowTime = adPrefs.getLong("iaapst_kekf", 0L)
                        if (now - lastShowTime < 60L) {
                            result = ResultPair(false, "interval")
                        } else {
                            val count: Int
                            if (!TimeUtils.isSameDay(lastShowTime, now)) {
                                adPrefs.putInt("iaasc_fdkef", 0)
                                adPrefs.putInt("iaasc_fdkef$scene", 0)
                                count = 0
                            } else {
                                count = adPrefs.getInt("iaasc_fdkef", 0)
                            }
                            result = if (count >= 10) {
                                ResultPair(false, "max count")
                            } else {
                                ResultPair(true, null)
                            }
                        }
                        if (result.first) {
                            result = ResultPair(true, null)
                        }
                    }
                }
                if (result.first) {
                    adScene.loadAd("ad4", AdStatsListener("adsavesuccess"))
                    AnalyticsTracker.INSTANCE.trackEvent("adsavesuccess", "action", "_load")
                }
            }
        }

        // banner
        if (CaptureFragment.mode != 1) {
            bannerAd = NativeAdWrapper(
                bannerAdFrame,
                "editbanner",
                "edit_banner",
                "ad8"
            ).apply {
                layoutId = R.layout.layout_banner_small_inapp
                animated = true
                showAnimId = 0
                setAdTypes(intArrayOf(12))
                gravity = Gravity.BOTTOM or Gravity.END
                loadAd(true)
            }
        }

        saveWaitingAd = NativeAdWrapper(
            loadingBannerAdFrame,
            "savewaitingbanner",
            "save_waiting_banner",
            "ad5"
        ).also {
            it.layoutId = R.layout.sc_layout_style_inapp2
            it.animated = true
            it.showAnimId = R.anim.ad_bottom_2_top
            it.gravity = Gravity.TOP or Gravity.END

            it.loadAd(false)
        }

        arrayOf(
            btnBack, btnSave, btnPrevPage, btnNextPage, btnAdd, btnRecorder,
            btnRotate, btnCrop, btnFilter, btnSign, btnDel, btnCrop2, btnFilter2, btnRotate2, btnDel2,
        ).forEach { it.setOnClickListener(this) }

        // Whiteboard and card scans get the mode's name plus formatNow(); other modes get a
        // generated scan name.
        if (docTitle.isEmpty())
            docTitle = when (CaptureFragment.mode) {
                0 -> "Whiteboard ${formatNow()}"
                4 -> "Card ${formatNow()}"
                else -> createScanFileName()
            }

        // onImageLoaded hides the loading view, and onDataChanged refreshes the page counter.
        imageAdapter = EditImageAdapter(lifecycleScope).apply {
            this.data = editBeans
            notifyDataSetChanged()
            onImageLoaded = {
                loadingView2?.hide()
            }
            onDataChanged = {
                updatePageInfo()
            }
            onRemoveListener = EditFragmentInitViewLambda2(this@EditFragment)
        }
        // Registered before the adapter is set, so currentPage follows every selection, including
        // setCurrentItem calls.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@EditFragment.currentPage = position
                updatePageInfo()
            }
        })

        image_container.adapter = imageAdapter

        if (initialPage > 0) {
            this@EditFragment.currentPage = initialPage
            image_container.setCurrentItem(currentPage, false)
        }

        // A name from the arguments overrides the title chosen above.
        if (docName != "") docTitle = docName

        // bottom buttons display
        if (changeBottomTab) {
            editBtnLayout.visibility = View.GONE
            editBtnLayout2.visibility = View.VISIBLE
        } else {
            editBtnLayout.visibility = View.VISIBLE
            editBtnLayout2.visibility = View.GONE
            EventLogger.log("signature_function", "exposure", "edit_bottom_exposure")
        }

        // Head Layout in OCR
        if (CaptureFragment.mode == 1) {
            // OCR mode relabels the title and the save button, hides both filter buttons, starts
            // recognition and keeps the language view in sync with the view model.
            if (activity != null) {
                tv_title.text = getString(R.string.ocr_temporary_head_title)
                btn_save.text = getString(R.string.ocr_temporary_save_text)
                arrayOf<RippleTextView>(btn_filter, btn_filter2)
                    .forEach { it.visibility = View.GONE }
                ocrLangViewModel = ViewModelLocator.get(this, OCRLangViewModel::class.java)
                ocrLangViewModel.recognize()
                ocrLangViewModel.langs.observe(viewLifecycleOwner, Observer {
                    ocr_language_view.setSelectedLanguage(it)
                })

                // OCR language selection
                ocr_language_mask_view.visibility = View.VISIBLE
                ocr_language_view.visibility = View.VISIBLE
                ocr_language_view.gravity = Gravity.CENTER_HORIZONTAL
                ocr_language_view.setOnClickListener {
                    val fragment = OCRLanguageSettingFragment.Companion.newInstance(OCRLanguageSettingFragment.Companion, 0, 1)
                    with(FragmentNavigator) {
                        requireActivity().commitFragment(fragment)
                    }
                }

                LiveDataBus.get().with<Int>("deletecurrentpage")
                    .observe(viewLifecycleOwner, Observer {
                        onDeleteConfirmed()
                    })

                // The language tips dialog appears only on the first OCR visit; a flag is stored
                // after it is shown.
                if (!AppContext.prefs("PrefCommon", 0).getBoolean("jskadkjs_dsnnjkn_sdf", false)) {
                    languageDialog?.show()
                    AppContext.prefs("PrefCommon", 0).edit().putBoolean("jskadkjs_dsnnjkn_sdf", true).apply()
                }
            }
        }

        // Registered last because the observer uses imageAdapter and viewPager2, and LiveData
        // gives an already-posted value to a new observer immediately, which would fail before
        // those are set. It is removed in onDestroyView.
        LiveDataBus.get().with<ArrayList<*>>("imvbikenw_efnib")
            .observeForever(editBeansObserver)
    }
}
