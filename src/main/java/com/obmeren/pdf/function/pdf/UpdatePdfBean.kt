/*
 * Overwrites the row with the given id, setting its config path and storing typeId as sortOrder.
 */
package com.obmeren.pdf.function.pdf

import unnamed.PdfEntity

suspend fun updatePdfBean(
    id: Long,
    configPath: String,
    typeId: Int,
) {
    val pdfEntity = PdfEntity(
        id,
        configPath
    ).apply {
        sortOrder = typeId
    }

    AppDatabase.getPdfSettingDao().update(pdfEntity)
}
