/*
 * Deletes a stored config by id: it finds the row, deletes it, rebuilds the session from the JSON
 * file at the row's config path, and then passes that session to deletePdfBean on the IO
 * dispatcher.
 */
package com.obmeren.pdf.function.pdf

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ImageScanConfig
import unnamed.KeywordPathConfig

suspend fun deleteConfigBeanById(entityId: Long) {
    val pdfEntity = AppDatabase.getPdfSettingDao().findById(entityId)
        ?: return

    AppDatabase.getPdfSettingDao().delete(entityId)

    val id: Long = pdfEntity.entityId ?: -1L
    val typeId: Int = pdfEntity.sortOrder
    val configPath: String = pdfEntity.configPath
    val json = File(configPath).readText()

    // A sortOrder of 0 is parsed as ImageScanConfig, and any other value, for example 1, as
    // KeywordPathConfig.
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
    bean.keyFileType = typeId

    withContext(Dispatchers.IO) {
        deletePdfBean(bean)
    }
}
