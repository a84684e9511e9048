/*
 * Reads a text file through the word engine and posts the result to the fragment's text LiveData.
 */
package com.obmeren.pdf.function.ocr.history

import kotlinx.coroutines.CoroutineScope
import unnamed.OcrWordReadFragment

suspend fun CoroutineScope.loadTxt(viewModel: OcrWordReadFragment, path: String) {
    val list = viewModel.wordEngine.readTxt(path)
    viewModel.textLiveData.postValue(list)
}
