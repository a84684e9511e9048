/*
 * Fetches one setting row by id and, when its config file exists, rebuilds the PdfSession from
 * that JSON; otherwise it returns null.
 */
package com.obmeren.pdf.function.pdf

import com.android.absbase.utils.FileUtils
import java.io.File
import unnamed.ImageScanConfig
import unnamed.KeywordPathConfig
import unnamed.PdfSession

suspend fun getOneConfigBeanById(id: Long): PdfSession? {
    val pdfEntity = AppDatabase.getPdfSettingDao().findById(id)
    if (pdfEntity != null && FileUtils.isFileExists(pdfEntity.configPath)) {
        // This local id shadows the parameter: it is the stored entityId, or -1 when that is null.
        val id: Long = pdfEntity.entityId ?: -1L
        val typeId: Int = pdfEntity.sortOrder
        val configPath: String = pdfEntity.configPath
        val json = File(configPath).readText()

        val bean = if (typeId == 0) {
            ImageScanConfig().apply {
                fromJson(json)
            }
        } else {
            KeywordPathConfig().apply {
                parseJson(json)
            }
        }

        bean.lastModified = id
        // keyFileType keeps the row's sortOrder, so insertPdfBean can store it as sortOrder again.
        bean.keyFileType = typeId
        return bean
    }
    return null
}
