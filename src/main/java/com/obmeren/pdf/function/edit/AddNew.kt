/*
 * Appends one page for each non-empty crop path, with an unsharp-masked copy saved to a temp file
 * wrapped in its SignBean. It then refreshes the pager on the main thread and jumps to the last
 * page.
 */
package com.obmeren.pdf.function.edit

import com.obmeren.pdf.bean.EditBean
import com.obmeren.pdf.bean.SignBean
import com.obmeren.pdf.utils.saveToTempDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FilterManager

suspend fun addNew(fragment: EditFragment, cropPaths: List<String>) {
    cropPaths.forEach { cropPath ->
        if (cropPath.isEmpty()) return@forEach

        val orgBitmap = fragment.loadBitmapSuspend(cropPath)
        val filtered = FilterManager.instance.applyUnsharpMask(orgBitmap)
        // This is null when filtering gives no bitmap, but the page is still added.
        val filteredPath = filtered?.saveToTempDir()

        fragment.editBeans.add(EditBean(cropPath, cropPath, SignBean(filteredPath)))
        fragment.filterMap[cropPath] = FilterManager.defaultFilter
    }

    withContext(Dispatchers.Main) {
        fragment.imageAdapter.notifyDataSetChanged()
        fragment.viewPager2.setCurrentItem(fragment.getLastPageIndex())
    }
}
