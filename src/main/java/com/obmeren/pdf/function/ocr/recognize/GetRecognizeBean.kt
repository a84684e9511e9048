/*
 * Runs OCR off the main thread on the IO dispatcher: languageType -1 recognises from originalText,
 * and any other value is passed as a mode. The result is then published through
 * beanLiveData.postValue.
 */
package com.obmeren.pdf.function.ocr.recognize

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.OCRHelper
import unnamed.RecognizeViewModel

/**
 * 获取识别结果
 */
internal suspend fun RecognizeViewModel.getRecognizeBean(languageType: Int, originalText: String) {

    val bean = withContext(Dispatchers.IO) {
        when (languageType) {
            -1 -> {
                OCRHelper.recognizeByContent(realOriText = originalText)
            }

            else -> {
                OCRHelper.recognizeByMode(mode = languageType)
            }
        }
    }
    beanLiveData.postValue(bean)
}
