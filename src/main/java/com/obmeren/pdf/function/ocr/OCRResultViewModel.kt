package com.obmeren.pdf.function.ocr

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.function.ocr.language.OCRLangViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ImageSearchParams
import unnamed.OCRHelper
import unnamed.OcrBeanStore

class OCRResultViewModel(application: Application) :
    OCRLangViewModel(application) {

    /**
     * Filled only by getHistoryBean; ocrBaseBeans is the list the page edits, set by initOCRBeans
     * and updateOCRBean.
     */
    val historyBeans = MutableLiveData<List<ImageSearchParams>>()
    val ocrBaseBeans = MutableLiveData<MutableList<ImageSearchParams>>()

    /**
     * Emits one bean per path, in input order: the bean already held for that path (with the
     * user's edits), else a stored result when one exists, otherwise a fresh bean for that path.
     */
    fun initOCRBeans(bitmapDatas: List<String>) {
        viewModelScope.launch {
            val ocrBaseBeans = mutableListOf<ImageSearchParams>()
            // Read on the main thread before switching to IO, so the lookups below work on a
            // snapshot; lastOrNull means that with duplicate paths the later held bean wins.
            val held = this@OCRResultViewModel.ocrBaseBeans.value.orEmpty()
            withContext(Dispatchers.IO) {
                bitmapDatas.forEach {
                    val ocrBean = held.lastOrNull { bean -> bean.imagePath == it } ?: OCRHelper.getOcrBean(imagePath = it)
                    if (ocrBean != null) {
                        ocrBaseBeans.add(ocrBean)
                    } else {
                        val newBean = ImageSearchParams()
                        Threads.ยถอ(newBean, it)
                        Threads.ภ(newBean)

                        ocrBaseBeans.add(newBean)
                    }
                }
            }
            // Runs back on the main dispatcher of viewModelScope once the IO block returns, so
            // setting value directly is allowed here; the whole list is replaced by a new one.
            this@OCRResultViewModel.ocrBaseBeans.value = ocrBaseBeans
        }
    }

    /**
     * Unlike initOCRBeans, this ignores beans already held and always reads the store, so unsaved
     * edits are not reflected.
     */
    fun getHistoryBean(bean: List<String>) {
        viewModelScope.launch(Dispatchers.Main) {
            val ocrHistoryBean = mutableListOf<ImageSearchParams>()
            withContext(Dispatchers.IO) {
                bean.forEach {
                    val ocrBean = OCRHelper.getOcrBean(imagePath = it)
                    if (ocrBean != null) {
                        ocrHistoryBean.add(ocrBean)
                    } else {
                        val newBean = ImageSearchParams()
                        Threads.ยถอ(newBean, it)
                        Threads.ภ(newBean)
                        ocrHistoryBean.add(newBean)
                    }
                }
            }
            // postValue delivers asynchronously even though this runs on the main thread.
            historyBeans.postValue(ocrHistoryBean)
        }
    }

    fun saveOCRBeans(beans: List<ImageSearchParams>) {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // Saves run in list order; an exception from one save stops the saves after it.
                beans.forEach {
                    OcrBeanStore.saveOcrBean(getApplication(), it)
                }
            }
        }
    }

    /**
     * Sets value directly, so it must be called on the main thread; a bean whose path is not in
     * the list, or a null list, leaves everything unchanged.
     */
    fun updateOCRBean(bean: ImageSearchParams) {
        val ocrBaseBeans = this.ocrBaseBeans.value ?: return
        var pos = -1
        // The loop does not break, so the last match wins: for paths [a, b, a] and a bean for a,
        // pos ends at 2.
        ocrBaseBeans.forEachIndexed { i, base ->
            if (base.imagePath == bean.imagePath) {
                pos = i
            }
        }
        if (pos != -1) {
            ocrBaseBeans[pos] = bean
            // The same list object is set again so observers are notified of the in-place change.
            this.ocrBaseBeans.value = ocrBaseBeans
        }
    }

    /**
     * A stored result is shown directly without running recognition again; when it is the record
     * the page already shows, the page keeps its bean and the user's edits in it.
     */
    fun recognizeBean(baseBean: ImageSearchParams) {
        // Set before the lookup so the hints travel with baseBean into recognize.
        baseBean.languageHints = getSelectedLangs()
        val ocrBean = OCRHelper.getOcrBean(imagePath = baseBean.imagePath)

        if (ocrBean != null) {
            if (ocrBean.imageId != baseBean.imageId) updateOCRBean(ocrBean)
        } else {

            // When no proxy is returned, no callback is set, yet recognize still runs and its
            // result never reaches updateOCRBean.
            val ocrCallback = OCRHelper.getOcrProxy()
            ocrCallback?.setOcrCallback(object : OCRHelper.OcrCallback {
                override fun onResult(ocrMessage: ImageSearchParams, proxyName: String) {
                    updateOCRBean(ocrMessage)
                }

                // Errors are ignored, and the page keeps its current bean.
                override fun onError(fullScene: String?, proxyName: String) {
                }

            })
            OCRHelper.recognize(getApplication(), baseBean)
        }
    }
}
