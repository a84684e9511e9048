/*
 * Deletes the table row built from the session's lastModified id and config path, then deletes the
 * session's dirPath on disk.
 */
package com.obmeren.pdf.function.pdf

import com.obmeren.pdf.utils.deleteFileOrDir
import unnamed.PdfEntity
import unnamed.PdfSession

suspend fun deletePdfBean(session: PdfSession) {
    try {
        AppDatabase.getPdfSettingDao()
            .delete(PdfEntity(session.lastModified, session.configPath))

        deleteFileOrDir(session.dirPath)
    } catch (e: Exception) {
    }
}
