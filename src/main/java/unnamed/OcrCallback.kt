/*
 * Handles the outcome of an OCR request started from EditFragment. A failure logs an event and
 * shows a toast. A success logs an event and opens OCRResultFragment with the current page,
 * document id, edit data and filter keys. Only the first report is acted on, and at that point the
 * callback is detached from progressHandler. All UI work is posted to the fragment's uiHandler, so
 * it runs on that handler's thread whichever thread calls back.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obmeren.pdf.function.edit.EditFragment
import com.obmeren.pdf.function.ocr.OCRResultFragment
import pdf.document.scanner.R

/**
 * Ocr功能
 */
class OcrCallback(@JvmField val fragment: EditFragment, @JvmField val progressHandler: OCRHelper.OcrProxy, @JvmField val editDatas: ArrayList<Parcelable>) : OCRHelper.OcrCallback {

    /** Every page asked for reports here; the first report opens the result screen, once. */
    private var reported = false

    override fun onError(error: String?, proxyName: String) {
        if (reported) return
        reported = true
        progressHandler.setCallback(null)
        EventLogger.logEvent("ocr_recognize", "request", "error")
        fragment.uiHandler.post(Runnable {
            val text = fragment.getString(R.string.tips_ocr_recognize_failed)
            // The toast is built with the application context, not the fragment. It is dispatched
            // through DelayedTask from inside the uiHandler post.
            val toast = ToastRunnable(AppEnvironment.appContext!!, text)
            DelayedTask.post(DelayedRunnable(toast, 0L, 1, 0L, 1))
        })
    }

    override fun onResult(result: ImageSearchParams, proxyName: String) {
        if (reported) return
        reported = true
        progressHandler.setCallback(null)
        EventLogger.logEvent("ocr_recognize", "request", "success")
        // Page, document id, filter keys and the history flag are read when this runnable runs on
        // uiHandler, not when the result arrives.
        val task = Runnable {
            val finalBitmaps = editDatas
            val filterKeys: List<String> = fragment.getFilterKeys()
            val page = fragment.currentPage
            val docId = fragment.docId
            val historyItemAddPage = fragment.historyItemAddPage
            val resultFragment: Fragment = OCRResultFragment()
            val bundle = Bundle()
            // These bundle keys are what OCRResultFragment receives. The filter key list is
            // converted to a String array, and the edit data is passed as a Parcelable list.
            bundle.putInt("page_ard", page)
            bundle.putLong("id_ard", docId)
            bundle.putBoolean("historyitemaddpage_ard", historyItemAddPage)
            bundle.putParcelableArrayList("key_final_bitmap_datas", finalBitmaps)
            bundle.putStringArray("key_filter_name_datas", filterKeys.toTypedArray())
            resultFragment.arguments = bundle
            val activity: FragmentActivity = fragment.requireActivity()
            FragmentNavigator.navigateToFragment(FragmentNavigator, activity, resultFragment, null, null, false, null, false, 0, 126)
        }
        fragment.uiHandler.post(task)
    }

}
