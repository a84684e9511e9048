/*
 * Rotates one page's original, display and crop images by 90 degrees, and replaces each path with
 * the one rotate90AndSave returns. Only the display image change refreshes the adapter, which runs
 * on the main thread.
 */
package com.obmeren.pdf.function.edit

import com.obmeren.pdf.bean.EditBean
import com.obmeren.pdf.utils.rotate90AndSave
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditFragment.rotateBitmapData(datas: MutableList<EditBean>, position: Int): EditBean? {
    val item = datas.getOrNull(position) ?: return null
    val originalSrc = item.originalSrc
    if (originalSrc != null) {
        // If the bitmap fails to load, the path becomes null.
        item.originalSrc = bitmapLoader.getOrLoad(originalSrc)?.run { rotate90AndSave(originalSrc) }
        // 将之前的滤镜设置也更新
        val filter = filterMap.remove(originalSrc)
        // The filter is moved to the new path key, so the rotated page keeps its filter.
        filterMap.put(item.originalSrc, filter)
    }
    val displayDatas = item.displayDatas
    if (displayDatas != null) {
        val pageSrc = displayDatas.pageSrc ?: ""
        displayDatas.pageSrc = bitmapLoader.getOrLoad(pageSrc)?.run { rotate90AndSave(pageSrc) }
        withContext(Dispatchers.Main) {
            imageAdapter.notifyItemChanged(position)
        }
    }
    val cropSrc = item.cropSrc
    if (cropSrc != null) {
        item.cropSrc = bitmapLoader.getOrLoad(cropSrc)?.run { rotate90AndSave(cropSrc) }
    }
    return item
}
