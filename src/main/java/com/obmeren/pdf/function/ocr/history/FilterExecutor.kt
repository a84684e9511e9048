/*
 * Loads the fragment's cropped page as a bitmap on the Default dispatcher, applies the chosen
 * filter, saves the result to a temp file, and hands the path to the fragment on the main thread.
 */
package com.obmeren.pdf.function.ocr.history

import android.content.Context
import android.graphics.Bitmap
import com.obmeren.pdf.utils.saveToTempDir
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FilterBean
import unnamed.FilterManager
import unnamed.ImageLoader

internal suspend fun applyFilterAndSave(
    fragment: OCRHistoryItemEditFragment,
    context: Context,
    filterOptions: FilterBean?,
    ) {
    withContext(Dispatchers.Default) {
        val imgPath = fragment.getCropPagePath()
        val request = ImageLoader
            .with(context)
            .load()
        request.file = File(imgPath)
        request.skipMemoryCache = true
        // future.get() blocks this Default worker until the bitmap is decoded.
        val cutPageImg = request
            .build()
            .future.get() as Bitmap
        val newImg = FilterManager.applyFilter(cutPageImg, filterOptions)
        // When filtering returns null, an empty path is passed on instead of a file path.
        val path = if (newImg == null) "" else newImg.saveToTempDir()
        withContext(Dispatchers.Main) { fragment.saveEditedImage(path) }
    }
}
