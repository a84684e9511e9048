package com.obmeren.pdf.function.edit

import android.graphics.Bitmap
import com.obmeren.pdf.utils.saveToTempDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.FilterManager

suspend fun applyFilters(fragment: EditFragment, callback: ((Bitmap?) -> Unit)?) {
    fragment.editBeans.forEachIndexed { index, item ->
        val path = item.cropSrc
        // Pages without a crop source are skipped, but index still counts them.
        if (path.isNullOrEmpty()) return@forEachIndexed

        val bitmap = fragment.loadBitmapSuspend(path)
        // The first page is handed over unfiltered so it can be shown right away
        if (index == 0) {
            withContext(Dispatchers.Main) {
                callback?.invoke(bitmap)
            }
            // Short pause after the first page is handed over, before filtering starts.
            delay(100)
        }

        val filtered = FilterManager.instance.applyUnsharpMask(bitmap)
        val filteredPath = filtered?.saveToTempDir()

        // Keeps the page's current source if filtering or saving yields nothing.
        if (filteredPath != null) item.displayDatas?.pageSrc = filteredPath

        // Keyed by the original path.
        fragment.filterMap[item.originalSrc] = FilterManager.defaultFilter
    }
}
