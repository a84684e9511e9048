/*
 * Removes every row from the PDF setting table, then runs deleteDirectory on the external files
 * path.
 */
package com.obmeren.pdf.function.pdf

import com.obmeren.pdf.utils.deleteDirectory

suspend fun deleteAllPdfBean() {
    try {
        AppDatabase.getPdfSettingDao().deleteAll()
        deleteDirectory(PdfManager.externalFilesPath, false)
    } catch (e: Exception) {

    }
}
