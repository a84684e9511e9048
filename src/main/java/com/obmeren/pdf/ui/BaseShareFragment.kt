/*
 * Base fragment for screens that share or export a scanned document as PDF, JPG, Word or plain
 * text, and that gate premium outputs and saving behind BillingHelper. Subclasses supply names,
 * paths, text and export actions by overriding the open and abstract hooks, while this class runs
 * the Word and text pipelines and the dialogs. Word export collects page paths and recognition
 * params, waits in waitForRecognize until OCR has answered for each one, builds a multi-page
 * session through PdfManager, writes a docx with the WordEngine and then shows a share dialog. The
 * premium state is the mutable fields signatureCount, cropSelected and filterSelected, plus
 * per-mode counters in the "PrefCommon" preferences that count only when the stored "usedate_adna"
 * equals today's date. Each dialog is built lazily from the context on first access, and Kotlin's
 * lazy keeps that first value, null included.
 */
package com.obmeren.pdf.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.lanredex.wordengine.WordEngine
import com.lanredex.wordengine.interfaces.WorEngine
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.utils.DialogHelper.MultiBtnBottomDialog
import com.obmeren.pdf.utils.DialogHelper.MultiBtnItem
import com.obmeren.pdf.utils.DialogHelper.TwoButtonDialog
import com.obmeren.pdf.utils.WordLoadingDialog
import com.obmeren.pdf.utils.createFileDefault
import com.obmeren.pdf.utils.createOcrWordFileName
import com.obmeren.pdf.utils.launchWithCatch

import pdf.document.scanner.R

import java.io.File
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import unnamed.App
import unnamed.BaseFragment
import unnamed.BillingHelper
import unnamed.ClickThrottle
import unnamed.EventLogger
import unnamed.FragmentNavigator
import unnamed.ImageSearchParams
import unnamed.KeywordPathConfig
import unnamed.LiveDataBus
import unnamed.OCRHelper
import unnamed.PdfSession
import unnamed.PreferenceStore2
import unnamed.PrefsManager
import unnamed.ResourceUtils
import unnamed.ShareHelper
import unnamed.StringUtils3
import unnamed.DelayedRunnable as ToastTask
import unnamed.ToastMessage as ToastView
import unnamed.WarningDialog
import unnamed.WordShareDialog
import unnamed.openDocuments
import unnamed.popBackStack
import unnamed.schedule as showToast

/**
 * Subclasses must provide getOutputName, getFileName, exportAsPdf and exportAsJpg; every other
 * hook falls back to an empty string, null, false or a no-op.
 */
abstract class BaseShareFragment : BaseFragment() {

    val clickThrottle = ClickThrottle(1000)

    /**
     * Shared engine that writes both the docx in ocr2Word and the txt in exportText.
     */
    val wordEngine: WorEngine = WordEngine.getInstance().worEngine

    /**
     * Premium edit markers read by checkPremiumBeforeSave and updateShareVisibility; any value
     * above zero counts as a premium edit.
     */
    var signatureCount = 0
    var cropSelected = false
    var filterSelected = false

    /**
     * In single-page mode this is the only page path handed to the PDF bean in ocr2Word.
     */
    open fun getExportName(): String = ""

    /**
     * File name for text export, joined to getSaveDirectory in exportText.
     */
    abstract fun getOutputName(): String

    /**
     * Docx name used when the generated session gives no keywordPath; it is also the name shown in
     * the Word share dialog.
     */
    abstract fun getFileName(): String

    /** Where the exported files go; the OCR result screen names it getDirPath. */
    open fun getSaveDirectory(): String = getDirPath()

    open fun getDirPath(): String = PdfManager.dirPath

    abstract fun exportAsPdf()

    abstract fun exportAsJpg()

    /**
     * Single-page text used for the docx, the txt file and the plain-text share intent.
     */
    open fun getShareText(): String = ""

    /** The premium badge of the share button; the OCR screens name it getShareRootView. */
    open fun findShareRootView(): View? = getShareRootView()

    /**
     * Null by default, which makes updateShareVisibility a no-op.
     */
    open fun getShareRootView(): View? = null

    open fun onDeleteConfirmed() {}

    /**
     * Runs after a text export started with passed = true, when the Word share dialog is
     * dismissed, and when the share dialog is cancelled.
     */
    open fun onExportFinished() {}

    /** Saving once the premium checks let it; the OCR screens name it saveImpl and proceedAction. */
    open fun onSaveAllowed() = saveImpl()

    /**
     * onSaveAllowed calls saveImpl, which calls proceedAction, so a subclass can override
     * whichever link it needs.
     */
    open fun saveImpl() = proceedAction()

    open fun proceedAction() {}

    /**
     * Chooses between the session's pages and results and the single export name and share text in
     * ocr2Word, exportText and sendText.
     */
    open fun isMultiPageMode() : Boolean{
        return false
    }

    /** The document exported; the OCR history screen names it getPdfSession. */
    open fun getSession() : PdfSession? = getPdfSession()

    /**
     * With a null session, getPagePaths and getRecognizeResults come back empty and
     * fetchRecognizedText passes "".
     */
    open fun getPdfSession(): PdfSession? = null

    open fun createResult(): ImageSearchParams = ImageSearchParams()

    /**
     * Word export: shows the loading dialog, gathers inputs on IO, waits for OCR, generates the
     * session, writes the docx on IO and then opens the share dialog on Main. When the body fails,
     * the onError block shows the "generate failed" toast and hides the loading dialog.
     */
    private fun ocr2Word() {
        toggleWordLoading(true)
        lifecycleScope.launchWithCatch(onError = {
            val text = ResourceUtils.getString(R.string.edit_pdf_generate_failed)
            ToastTask(ToastView(App.getContext(), text), 0L, 1, 0L, 1).showToast()
            toggleWordLoading(false)
        }) {
            // Filled inside the IO block and read after it returns, so both lists are complete
            // before OCR starts.
            val paths = arrayListOf<String>()
            val results = arrayListOf<ImageSearchParams>()
            withContext(Dispatchers.IO) {
                if (isMultiPageMode()) {
                    paths.addAll(getPagePaths())
                    results.addAll(getRecognizeResults())
                } else {
                    paths.add(getExportName())
                    results.add(createResult())
                }
            }

            // Stops if the fragment is no longer attached; ctx is then captured by the share
            // callback.
            val ctx = context ?: return@launchWithCatch
            // Generation starts only after every result has had a recognition callback, whether a
            // result or an error.
            waitForRecognize(ctx, results)

            val bean = PdfManager.PdfBean(CopyOnWriteArrayList(paths), CopyOnWriteArrayList(paths))
            bean.pageBeans = results
            bean.recordId = 1
            // The returned session is used here only to read keywordPath.
            val session = PdfManager.generateMultiPagePdf(-1L, "", createOcrWordFileName(), bean)
            withContext(Dispatchers.Main) {
                // The safe cast gives null when the session does not implement KeywordPathConfig,
                // and the path is then built from the save directory.
                val keywordPath = (session as? KeywordPathConfig)?.keywordPath
                val outputName = getFileName()
                // For example, a saveDirectory of "/docs" and an outputName of "scan.docx" give
                // "/docs/scan.docx", since File.separator is "/" on Android.
                val saveDirectory = getSaveDirectory()
                // Prefer the path stored on the generated session, otherwise build one from the save directory
                val savePath = if (keywordPath.isNullOrEmpty()) {
                    "$saveDirectory${File.separator}$outputName"
                } else {
                    keywordPath
                }
                // The target file is created before the engine writes to it.
                createFileDefault(savePath)
                // The docx is written on IO inside the Main block, so the dialog code below runs
                // only once the write has finished.
                withContext(Dispatchers.IO) {
                    if (isMultiPageMode()) {
                        fetchRecognizedText { text ->
                            wordEngine.saveAsDocx(text, File(savePath))
                        }
                    } else {
                        wordEngine.saveAsDocx(getShareText(), File(savePath))
                    }
                }

                // These fields are reset on every run, so the callbacks always point at this run's
                // savePath.
                wordShareDialog.fileName = outputName
                wordShareDialog.onShareCallback = { ShareHelper.shareWord(ctx, savePath) }
                wordShareDialog.onOpenCallback = {
                    FragmentNavigator.openDocuments(requireActivity(), listOf(savePath))
                }
                toggleWordLoading(false)
                wordShareDialog.show(childFragmentManager, "word_share")
                // Posts "update" on this LiveDataBus key so its observers refresh after a new file
                // is created.
                LiveDataBus.get().with("sldfje_xnnue").setValue("update")
            }
        }
    }

    /** Suspends until every image in [image] has been recognized (or failed). */
    suspend fun waitForRecognize(ctx: Context, image: ArrayList<ImageSearchParams>) {
        // Counts callbacks from a single proxy-wide OCR callback; when the count reaches the list
        // size, it clears the callback and resumes. For example, with 3 images the third onResult
        // or onError call resumes the coroutine. Results and errors count the same, and neither is
        // tied to a particular image.
        suspendCancellableCoroutine<Boolean> { continuation ->
            val size = image.size
            var ocrCount = 0
            // An empty list resumes at once; forEach below then issues no recognize calls.
            if (size == 0) {
                continuation.resume(true)
            }
            val ocr: OCRHelper.OcrProxy? = OCRHelper.getProxy()
            val checkCompletion = {
                if (++ocrCount == size) {
                    // The callback is cleared before resuming so later OCR calls do not run this
                    // counter.
                    ocr?.setCallback(null)
                    continuation.resume(true)
                }
            }
            ocr?.setCallback(object : OCRHelper.OcrCallback {
                override fun onError(s: String?, proxyName: String) {
                    checkCompletion()
                }

                override fun onResult(result: ImageSearchParams, proxyName: String) {
                    checkCompletion()
                }
            })
            image.forEach { ocr?.recognize(ctx, it, false) }
        }
    }

    /**
     * The default calls back synchronously with all session texts joined. exportText reads the
     * value set in the callback right after this returns, so an override used there should invoke
     * the callback before returning.
     */
    open fun fetchRecognizedText(callback: (String) -> Unit) {
        val text = getSession()?.getAllTextsJoined() ?: ""
        callback(text)
    }

    /**
     * Shares raw text through a chooser; no file is written.
     */
    fun sendText() {
        val ctx = context ?: return
        if (isMultiPageMode()) {
            fetchRecognizedText { text ->
                shareTextIntent(ctx, text)
            }
        } else {
            shareTextIntent(ctx, getShareText())
        }
    }

    /**
     * If no app can handle the chooser, the exception is only printed and the user sees nothing.
     */
    private fun shareTextIntent(ctx: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val sharer = Intent.createChooser(intent, ResourceUtils.getString(R.string.pdf_operation_share_to))
        try {
            ctx.startActivity(sharer)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Writes a .txt to the save directory and shares it. When passed is true, onExportFinished
     * runs once the loading dialog is hidden; the export dialogs pass false and exportAsTxt passes
     * true.
     */
    fun exportText(passed: Boolean = false) {
        lifecycleScope.launch {
            val ctx = context ?: return@launch
            toggleWordLoading(true)
            val name = getOutputName()
            val savePath = getSaveDirectory()
            val finalPath = "$savePath${File.separator}$name"
            // Set from inside the callback; it stays false if saveAsTxt returns false.
            var written = false
            withContext(Dispatchers.IO) {
                // The folder is made before the text is written, as for a Word file.
                createFileDefault(finalPath)
                if (isMultiPageMode()) {
                    // In multi-page mode the session's results are recognized first, so the joined
                    // text includes this run's OCR.
                    waitForRecognize(ctx, getRecognizeResults())
                    fetchRecognizedText { text ->
                        written = wordEngine.saveAsTxt(text, finalPath)
                    }
                } else {
                    written = wordEngine.saveAsTxt(getShareText(), finalPath)
                }
            }
            // Runs back on lifecycleScope's main dispatcher once the IO block has finished.
            toggleWordLoading(false)
            if (passed) {
                onExportFinished()
            }
            // Sharing starts only after the file is written and loading is dismissed; a file that
            // could not be written is not shared, the failure toast shows instead.
            if (written) {
                ShareHelper.shareText(ctx, finalPath)
            } else {
                val text = ResourceUtils.getString(R.string.edit_pdf_generate_failed)
                ToastTask(ToastView(App.getContext(), text), 0L, 1, 0L, 1).showToast()
            }
        }
    }

    /**
     * Used by the share dialog's text item, so finishing a text share also runs onExportFinished.
     */
    open fun exportAsTxt() {
        exportText(passed = true)
    }

    /**
     * Runs the premium checks in a fixed order; the first one that matches opens the billing
     * dialog with its tag and returns, and onSaveAllowed runs only when none match. In capture
     * mode 2 the stored count plus one is tested: with a stored value of 2, 3 % 3 == 0, so a
     * non-premium user gets 3 stored and the dialog opens. With a stored value of 3 the test gives
     * 4, so nothing is stored and the checks continue.
     */
    fun checkPremiumBeforeSave() {
        if (CaptureFragment.captureMode == 2) {
            val prefs = PrefsManager.getInstance().openProxy("PrefCommon", 0)
            if ((prefs.getInt("singletakephototime_adna", 0) + 1) % 3 == 0 && !BillingHelper.isBillingEnabled()) {
                val times = PrefsManager.getInstance().openProxy("PrefCommon", 0)
                    .getInt("singletakephototime_adna", 0) + 1
                val editor = PrefsManager.getInstance().openProxy("PrefCommon", 0).edit()
                editor.putInt("singletakephototime_adna", times).apply()
                BillingHelper.showBillingDialog(context ?: App.getContext(), "singleMode_premium")
                return
            }
        }
        // Every quota helper already returns false when billing is enabled.
        if (hasBatchModeQuota()) {
            BillingHelper.showBillingDialog(context ?: App.getContext(), "batchMode_premium")
            return
        }
        if (hasOcrModeQuota()) {
            BillingHelper.showBillingDialog(context ?: App.getContext(), "ocr_mode_save_premium")
            return
        }
        if (hasWhiteboardQuota()) {
            BillingHelper.showBillingDialog(context ?: App.getContext(), "whiteBroad_mode_save_premium")
            return
        }
        if (hasCardModeQuota()) {
            BillingHelper.showBillingDialog(context ?: App.getContext(), "card_mode_save_premium")
            return
        }
        if (cropSelected && !BillingHelper.isBillingEnabled()) {
            BillingHelper.showBillingDialog(context ?: App.getContext(), "crop_premium")
            return
        }
        if (filterSelected && !BillingHelper.isBillingEnabled()) {
            BillingHelper.showBillingDialog(context ?: App.getContext(), "filter_premium")
            return
        }
        if (signatureCount > 0 && !BillingHelper.isBillingEnabled()) {
            BillingHelper.showBillingDialog(context ?: App.getContext(), "signature_premium")
            return
        }
        onSaveAllowed()
    }

    /**
     * True only when the stored "usedate_adna" equals today's "yyyy-MM-dd" string, captureMode is
     * 0, the stored whiteboard count is above 0 and billing is off. A date mismatch gives false
     * whatever the count is.
     */
    fun hasWhiteboardQuota(): Boolean {
        val ts = Calendar.getInstance()
        val dateStr = StringUtils3.formatDate(ts.timeInMillis, "yyyy-MM-dd")
        val prefs = PreferenceStore2(PrefsManager.getInstance().openProxy("PrefCommon", 0), "PrefCommon", null)

        var result = false
        if (dateStr == prefs.getString("usedate_adna", "")) {
            if (CaptureFragment.captureMode == 0) {
                val timesLeft = prefs.getInt("whiteboardtakephototime_adna", 0)
                if (timesLeft > 0 && !BillingHelper.isBillingEnabled()) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Same rule as the whiteboard check, for captureMode 3 and the batch counter; the count is
     * read through a second store over the same "PrefCommon" file.
     */
    fun hasBatchModeQuota(): Boolean {
        val ts = Calendar.getInstance()
        val dateStr = StringUtils3.formatDate(ts.timeInMillis, "yyyy-MM-dd")
        val prefs = PreferenceStore2(PrefsManager.getInstance().openProxy("PrefCommon", 0), "PrefCommon", null)

        var result = false
        if (dateStr == prefs.getString("usedate_adna", "")) {
            if (CaptureFragment.captureMode == 3) {
                val timesLeft = PreferenceStore2(
                    PrefsManager.getInstance().openProxy("PrefCommon", 0),
                    "PrefCommon", null
                ).getInt("batchtakephototime_adna", 0)
                if (timesLeft > 0 && !BillingHelper.isBillingEnabled()) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Same rule again, for captureMode 4 and the card counter.
     */
    fun hasCardModeQuota(): Boolean {
        val ts = Calendar.getInstance()
        val dateStr = StringUtils3.formatDate(ts.timeInMillis, "yyyy-MM-dd")
        val prefs = PreferenceStore2(PrefsManager.getInstance().openProxy("PrefCommon", 0), "PrefCommon", null)

        var result = false
        if (dateStr == prefs.getString("usedate_adna", "")) {
            if (CaptureFragment.captureMode == 4) {
                val timesLeft = prefs.getInt("cardtakephototime_adna", 0)
                if (timesLeft > 0 && !BillingHelper.isBillingEnabled()) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Reads no counter: any non-premium user in captureMode 1 on a day that matches "usedate_adna"
     * gets true. Subclasses may override it.
     */
    open fun hasOcrModeQuota(): Boolean {
        val ts = Calendar.getInstance()
        val dateStr = StringUtils3.formatDate(ts.timeInMillis, "yyyy-MM-dd")
        val prefs = PreferenceStore2(PrefsManager.getInstance().openProxy("PrefCommon", 0), "PrefCommon", null)

        var result = false
        if (dateStr == prefs.getString("usedate_adna", "")) {
            if (CaptureFragment.captureMode == 1 && !BillingHelper.isBillingEnabled()) {
                result = true
            }
        }
        return result
    }

    /**
     * Offers Word and text export, both gated by isPremiumRequired; non-premium taps go to
     * premiumClick. It stays null if there was no context on first access.
     */
    val exportTwoDialog by lazy {
        context?.let { ctx ->
            MultiBtnBottomDialog<Any>(
                ctx, R.string.edit_export,
                MultiBtnItem<Any>(
                    R.string.edit_export_word, R.drawable.icon_system_word,
                    isPremiumRequired = {
                        BillingHelper.isBillingEnabled().not()
                    },
                    premiumClick = { BillingHelper.showBillingDialog(ctx, "export_word_premium") },
                    onClick = { view, tag, dialog ->
                        dialog?.dismiss()
                        ocr2Word()
                    }),
                MultiBtnItem<Any>(
                    R.string.edit_export_txt, R.drawable.icon_system_text,
                    isPremiumRequired = {
                        BillingHelper.isBillingEnabled().not()
                    },
                    premiumClick = { BillingHelper.showBillingDialog(ctx, "export_txt_premium") },
                    onClick = { view, tag, dialog ->
                        dialog?.dismiss()
                        exportText(passed = false)
                    }
                )
            )
        }
    }

    /**
     * Text-only version of exportTwoDialog with the same gating.
     */
    val exportTxtDialog by lazy {
        context?.let { ctx ->
            MultiBtnBottomDialog<Any>(
                ctx, R.string.edit_export,
                MultiBtnItem<Any>(
                    R.string.edit_export_txt,
                    R.drawable.icon_system_text,
                    isPremiumRequired = {
                        BillingHelper.isBillingEnabled().not()
                    },
                    premiumClick = { BillingHelper.showBillingDialog(ctx, "export_txt_premium") },
                    onClick = { view, tag, dialog ->
                        dialog?.dismiss()
                        exportText(passed = false)
                    }
                )
            )
        }
    }

    /**
     * Shown and ended only through toggleWordLoading.
     */
    open val wordLoadingDialog by lazy {
        WordLoadingDialog().apply { animated = true }
    }

    /**
     * Only the confirm action is set here; its title and texts are left to callers.
     */
    val deleteDialog by lazy {
        context?.let {
            TwoButtonDialog(it).apply {
                onConfirm = {
                    onDeleteConfirmed()
                }
            }
        }
    }

    val backDialog by lazy {
        context?.let {
            TwoButtonDialog(it).apply {
                setTitle(ResourceUtils.getString(R.string.tips_edit_ocr_back_title))
                setMessage(ResourceUtils.getString(R.string.tips_edit_ocr_back_desc))

                setCancelText(ResourceUtils.getString(R.string.cancel))
                setConfirmText(ResourceUtils.getString(R.string.sure))

                onConfirm = {
                    popBackStack()
                }
            }
        }
    }

    /**
     * On MainActivity2, confirming pops the top fragment through the activity; otherwise it pops
     * this fragment's back stack.
     */
    val leaveDialog by lazy {
        context?.let {
            TwoButtonDialog(it).apply {
                setTitle(ResourceUtils.getString(R.string.edit_leave_dialog_title))
                setMessage(ResourceUtils.getString(R.string.edit_leave_dialog_desc))

                setCancelText(ResourceUtils.getString(R.string.edit_leave_dialog_no))
                setConfirmText(ResourceUtils.getString(R.string.edit_leave_dialog_yes))

                onConfirm = {
                    val hostActivity = activity
                    if (hostActivity is MainActivity2) {
                        hostActivity.popTopFragment()
                    } else {
                        popBackStack()
                    }
                }
            }
        }
    }

    /**
     * PDF and JPG are open to everyone and run their export before dismissing; Word and text are
     * premium-gated and dismiss first. Cancelling the dialog runs onExportFinished.
     */
    private val shareDialog by lazy {
        context?.let { ctx ->
            MultiBtnBottomDialog<Any>(
                ctx, R.string.edit_choose_format,
                MultiBtnItem<Any>(
                    R.string.edit_share_pdf,
                    R.drawable.icon_system_pdf,
                    onClick = { view, tag, dialog ->
                        exportAsPdf()
                        dialog?.dismiss()
                        EventLogger.logEvent("function_click", "action", "share_dialog_choose_to_pdf_click")
                    }
                ),
                MultiBtnItem<Any>(
                    R.string.edit_share_jpg,
                    R.drawable.icon_system_jpg,
                    onClick = { view, tag, dialog ->
                        exportAsJpg()
                        dialog?.dismiss()
                        EventLogger.logEvent("function_click", "action", "share_dialog_choose_to_jpg_click")
                    }
                ),
                MultiBtnItem<Any>(
                    R.string.edit_share_word,
                    R.drawable.icon_system_word,
                    isPremiumRequired = {
                        BillingHelper.isBillingEnabled().not()
                    },
                    premiumClick = { BillingHelper.showBillingDialog(ctx, "share_word_premium") },
                    onClick = { view, tag, dialog ->
                        dialog?.dismiss()
                        ocr2Word()
                        EventLogger.logEvent("function_click", "action", "share_dialog_choose_to_word_click")
                    }
                ),
                MultiBtnItem<Any>(
                    R.string.edit_share_txt,
                    R.drawable.icon_system_text,
                    isPremiumRequired = {
                        BillingHelper.isBillingEnabled().not()
                    },
                    premiumClick = { BillingHelper.showBillingDialog(ctx, "share_txt_premium") },
                    onClick = { view, tag, dialog ->
                        dialog?.dismiss()
                        exportAsTxt()
                        EventLogger.logEvent("function_click", "action", "share_dialog_choose_to_txt_click")
                    }
                )
            ).apply {
                onCancelAction = {
                    onExportFinished()
                }
            }
        }
    }

    /**
     * Dismissing it, after share, open or close, runs onExportFinished.
     */
    private val wordShareDialog by lazy {
        WordShareDialog().apply {
            onDismissCallback = {
                onExportFinished()
            }
        }
    }

    private val normalDialog by lazy { WarningDialog() }

    fun showContentChangedDialog() {
        val message = getString(R.string.tips_re_recognize_content_changed)
        normalDialog.message = message
        normalDialog.show(childFragmentManager, "content_change")
    }

    /**
     * op runs first, so flag changes it makes are seen by the check. The badge is VISIBLE when any
     * quota check is true or, without billing, when a crop, filter or signature edit is present.
     * For example, cropSelected with no billing gives VISIBLE, and with billing on every term is
     * false, giving GONE.
     */
    fun updateShareVisibility(op: (() -> Unit)? = null) {
        op?.invoke()
        val proVisible = !BillingHelper.isBillingEnabled() && (cropSelected || filterSelected || signatureCount > 0)
        findShareRootView()?.apply {
            visibility = if (hasCardModeQuota()
                || hasWhiteboardQuota()
                || hasBatchModeQuota()
                || hasOcrModeQuota()
                || proVisible
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /** The name the edit and OCR screens call updateShareVisibility by. */
    fun refreshShareVisibility() = updateShareVisibility()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * If activity is null, `null == false` is false, so nothing is shown; a dialog that was built
     * without a context stays null and is also skipped.
     */
    fun showShareDialog() {
        if (activity?.isFinishing == false) {
            shareDialog?.show()
        }
    }

    /**
     * Maps each session page to its path; a null session gives an empty list.
     */
    open fun getPagePaths() : List<String> = getSession()?.pages?.map { it.path } ?: emptyList()

    open fun getRecognizeResults() : ArrayList<ImageSearchParams> = getSession()?.getBaseBeans() ?: arrayListOf()

    /**
     * Showing adds the dialog under the child fragment manager; hiding goes through
     * endProgressSmooth(null) instead of dismissing it directly.
     */
    protected fun toggleWordLoading(show: Boolean) {
         if (show){
             wordLoadingDialog.show(childFragmentManager, "word_loading")
         }else{
             wordLoadingDialog.endProgressSmooth(null)
         }
    }

}
