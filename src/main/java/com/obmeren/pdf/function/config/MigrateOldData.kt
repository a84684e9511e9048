/*
 * Copies every stored PDF record into the file-system table as a file directly under the root,
 * keeping its last-modified time and using an empty name when secondName is null, then sets a
 * preference flag.
 */
package com.obmeren.pdf.function.config

import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.PdfDataHelper
import com.obmeren.pdf.function.pdf.converter.FileSysType
import unnamed.FileItem
import unnamed.PrefsManager

suspend fun migrateOldData() {
    val pdfs = PdfDataHelper.getAllPdfBean()
    val root = FileItem.ROOT.name
    val list = pdfs.map {
        FileItem(root, root, it.secondName ?: "", FileSysType.FILE).apply {
            lastModified = it.lastModified
        }
    }
    AppDatabase.database.fileSysDao().insertAll(list)
    PrefsManager.putBoolean2("sivnwi_inavoold", true)
}
