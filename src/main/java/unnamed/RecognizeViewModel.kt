/*
 * A screen model that exposes the page bean as LiveData under two names and loads it in a
 * coroutine. It reads the recognizer and the chosen languages on each access rather than caching
 * them.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obmeren.pdf.function.ocr.language.OCRLangViewModel
import kotlinx.coroutines.launch
import com.obmeren.pdf.function.ocr.recognize.getRecognizeBean as loadRecognizeBean

/** The region-recognition screen's model: the bean of the page whose region is read. */
class RecognizeViewModel(application: Application) : OCRLangViewModel(application) {

    /** The page's OCR bean (its stored result, or a new bean of the page image). */
    val recognizeBean = MutableLiveData<ImageSearchParams>()

    /**
     * A second name for the same LiveData, so observers of either name see the same values.
     */
    val beanLiveData: MutableLiveData<ImageSearchParams>
        get() = recognizeBean

    /** The recognizer that reads the region. */
    val ocrProxy: OCRHelper.OcrProxy?
        get() = OCRHelper.getProxy()

    /** The languages chosen in the OCR language settings. */
    val selectedLangs: List<String>
        /**
         * JvmName avoids a JVM name clash with the inherited getSelectedLangs() that this getter
         * calls.
         */
        @JvmName("selectedLanguageCodes") get() = getSelectedLangs()

    /** Loads the bean of the OCR record [ocrId], or (-1) of the image [imagePath]. */
    fun getRecognizeBean(ocrId: Int, imagePath: String) {
        // Launched in viewModelScope, so the load is cancelled when the model is cleared.
        viewModelScope.launch { loadRecognizeBean(ocrId, imagePath) }
    }
}
