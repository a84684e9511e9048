/*
 * Starts text recognition for one page of the edit list and for the pages next to it. It first
 * saves signatures, then resolves image paths, sets an OCR callback and sends one recognition
 * request per page with the selected language hints.
 */
package com.obmeren.pdf.function.edit

import android.content.Context
import android.os.Parcelable
import com.obmeren.pdf.bean.EditBean
import unnamed.EventLogger
import unnamed.OCRHelper
import unnamed.ImageSearchParams
import unnamed.OcrCallback

suspend fun toRecognize(fragment: EditFragment, pageMutableList: ArrayList<EditBean>, pageIndex: Int, ctx: Context) {
    fragment.doSignSave(pageMutableList, false)
    val pagePaths = fragment.getImagePaths(pageMutableList)
    // pageIndex must lie within pagePaths, or this throws IndexOutOfBoundsException.
    val pagePath = pagePaths[pageIndex]

    @Suppress("UNCHECKED_CAST")
    OCRHelper.getClient()?.let { it.setCallback(OcrCallback(fragment, it, pageMutableList as ArrayList<Parcelable>)) }
    EventLogger.log("ocr_recognize", "request", "start")
    val languageHints = fragment.ocrLangViewModel.getSelectedLangs()
    OCRHelper.recognize(ctx, ImageSearchParams().apply {
        imagePath = pagePath
        this.languageHints = languageHints
    })

    // Also request recognition for up to three pages on either side
    val nearby = (pageIndex - 3).coerceAtLeast(0) until (pageIndex + 3).coerceAtMost(pagePaths.size)

    // With pageIndex 5 and 10 paths, the range is 2 until 8, so pages 2, 3, 4, 6 and 7 are
    // requested. With pageIndex 0 it is 0 until 3, so pages 1 and 2.
    for (i in nearby) {
        if (i != pageIndex) {
            OCRHelper.recognize(ctx, ImageSearchParams().apply {
                imagePath = pagePaths[i]
                this.languageHints = languageHints
            })
        }
    }
}
