/*
 * Inserts a new row for the session's config path with a null id and returns the id the DAO
 * reports.
 */
package com.obmeren.pdf.function.pdf

import unnamed.PdfEntity
import unnamed.PdfSession

suspend fun insertPdfBean(session: PdfSession): Long {
    return AppDatabase.getPdfSettingDao().insertAndReturnId(
        PdfEntity(
            null,
            session.configPath
        ).apply {
            // keyFileType is stored as sortOrder, which the readers use to choose the JSON parser.
            sortOrder = session.keyFileType
        }
    )
}
