/*
 * Loads one PDF session's page record and the OCR parameters for a page image, and hands them to
 * observers through two LiveData fields. initConfigData reads the session by id on the IO
 * dispatcher and posts it together with the page record and that record's OCR task. updateOCRBean
 * and updateOCRBeanAndRecognize look up stored OCR parameters for an image path and, when none
 * exist, build new ones from the path and the selected languages. updateOCRBeanAndRecognize also
 * starts recognition, whose result reaches ocrBeanLiveData through the proxy callback that
 * onCleared later detaches.
 */
package com.obmeren.pdf.function.ocr.history

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obmeren.pdf.function.ocr.language.OCRLangViewModel
import com.obmeren.pdf.function.pdf.PdfDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ImageSearchParams
import unnamed.OCRHelper
import unnamed.OcrBeanStore
import unnamed.OcrFileRecord
import unnamed.PdfSession

class OCRHistoryItemEditViewModel(application: Application) : OCRLangViewModel(application) {

    /**
     * Session, page record and that record's OCR task are posted as one value, so observers get
     * all three together.
     */
    val configLiveData = MutableLiveData<Triple<PdfSession, OcrFileRecord, ImageSearchParams>>()
    val ocrBeanLiveData = MutableLiveData<ImageSearchParams>()

    // OCR proxy; its callback delivers the recognition results
    val ocrService = OCRHelper.createProxy()

    override fun onCleared() {
        super.onCleared()
        // Detaching the callback keeps recognition results that arrive after clearing from being
        // posted to this view model's LiveData.
        ocrService?.setCallback(null)
    }

    fun updateOCRBeanAndRecognize(srcPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val ocrBean = OCRHelper.getOcrBean(path = srcPath)
            // A stored result for this path is reused and no recognition is started.
            if (ocrBean != null) {
                withContext(Dispatchers.Main) {
                    ocrBeanLiveData.postValue(ocrBean)
                }
                return@launch
            }
            val langs = getSelectedLangs()
            val newOCRBean = ImageSearchParams().apply {
                path = srcPath
                languageHints = langs
            }
            withContext(Dispatchers.Main) {
                // The callback is set before recognize runs so that call's result reaches
                // ocrBeanLiveData; onError does nothing, so a failed recognition posts no value.
                ocrService?.setCallback(object : OCRHelper.OcrCallback {
                    override fun onResult(result: ImageSearchParams, proxyName: String) {
                        ocrBeanLiveData.postValue(result)
                    }
                    override fun onError(errorMessage: String?, proxyName: String) {}
                })
            }
            OCRHelper.recognize(getApplication<Application>(), newOCRBean)
        }
    }

    fun saveOCRBeans(ocrBean: ImageSearchParams) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                OcrBeanStore.save(getApplication<Application>(), ocrBean)
            }
        }
    }

    fun updateOCRBean(srcPath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val ocrBean = OCRHelper.getOcrBean(path = srcPath)
                // Without a stored result, fresh parameters are only posted; nothing is recognized
                // or saved here.
                if (ocrBean == null) {
                    val langs = getSelectedLangs()
                    val newOCRBean = ImageSearchParams().apply {
                        path = srcPath
                        languageHints = langs
                    }
                    ocrBeanLiveData.postValue(newOCRBean)
                    return@withContext
                }
                withContext(Dispatchers.Main) {
                    ocrBeanLiveData.postValue(ocrBean)
                }
            }
        }
    }

    fun initConfigData(id: Long, currentPage: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // An unknown id ends the coroutine without posting anything.
            val config = PdfDataHelper.getOneConfigBeanById(id) ?: return@launch
            val record = config.cropPaths[currentPage]
            val ocrBean = record.getOcrTask()
            withContext(Dispatchers.Main) {
                configLiveData.postValue(Triple(config, record, ocrBean))
            }
        }
    }
}
