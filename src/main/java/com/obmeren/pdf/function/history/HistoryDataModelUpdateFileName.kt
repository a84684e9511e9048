/*
 * Renames a file item in the dao and reloads curFs afterwards. The new name comes from
 * ifNameConflict, given the queryRecords results for the name plus the item's type and size. For
 * files, PdfDataHelper is also updated on the IO dispatcher.
 */
package com.obmeren.pdf.function.history

import com.obmeren.pdf.function.history.HistoryDataModel.Companion.queryRecords
import com.obmeren.pdf.function.pdf.PdfDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.FileItem

internal suspend fun HistoryDataModel.updateFileName(name: String, item: FileItem) {
    val newName = ifNameConflict(queryRecords(name), item.type, name, item.size)
    dao.renameFile(item, newName)
    // Folders skip the PdfDataHelper step and go straight to the reload.
    if (item.isFile) {
        val modifyTime = item.lastModified
        withContext(Dispatchers.IO) {
            PdfDataHelper.updateFileName(modifyTime, newName)
        }
    }
    loadFolder(curFs)
}
