/*
 * Extracts a .docx file's paragraphs through the word engine, converts them to text and posts it
 * to the fragment's text LiveData.
 */
package com.obmeren.pdf.function.ocr.history

import com.lanredex.wordengine.bean.ParagraphsKt
import java.io.File
import kotlinx.coroutines.CoroutineScope
import unnamed.OcrWordReadFragment

suspend fun CoroutineScope.loadWord(viewModel: OcrWordReadFragment, file: File) {
    val list = viewModel.wordEngine.extraDocxContent(file)
    viewModel.textLiveData.postValue(ParagraphsKt.toText(list))
}
