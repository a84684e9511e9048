/*
 * Loads every setting row whose config file exists and turns each one into a PdfSession by parsing
 * that JSON file.
 */
package com.obmeren.pdf.function.pdf

import com.android.absbase.utils.FileUtils
import java.io.File
import unnamed.ImageScanConfig
import unnamed.KeywordPathConfig
import unnamed.PdfSession

suspend fun getAllPdfBean(): List<PdfSession> {
    return AppDatabase.getPdfSettingDao().getAll().filter { FileUtils.isFileExists(it.configPath) }
        .map {
            // A null entityId becomes -1; lastModified then carries this row id, which
            // deletePdfBean reads back as the entity id.
            val id: Long = it.entityId ?: -1L
            val typeId: Int = it.sortOrder
            val configPath: String = it.configPath
            val json = File(configPath).readText()

            // A sortOrder of 0 selects ImageScanConfig.fromJson; any other value selects
            // KeywordPathConfig.parseJson.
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
            bean
        }
}
