/*
 * Renames a stored config: it loads the row, parses its JSON file into a session, sets secondName,
 * and writes the re-serialized JSON back to the session's configPath.
 */
package com.obmeren.pdf.function.pdf

import java.io.File
import unnamed.ImageScanConfig
import unnamed.KeywordPathConfig

suspend fun updateFileName(id: Long, secondName: String) {
    val pdfEntity = AppDatabase.getPdfSettingDao().findById(id)

    if (pdfEntity == null) {
        return
    }

    val id = pdfEntity.entityId ?: -1L
    val typeId = pdfEntity.sortOrder
    val configPath = pdfEntity.configPath
    val json = File(configPath).readText()

    val bean = when (typeId) {
        0 -> {
            ImageScanConfig().apply {
                fromJson(json)
            }
        }
        else -> {
            KeywordPathConfig().apply {
                parseJson(json)
            }
        }
    }

    bean.lastModified = id
    bean.keyFileType = typeId

    // Only the JSON file changes here; the table row stays as it is.
    bean.secondName = secondName

    //同时修改配置文件中json的内容
    val file = File(bean.configPath)
    // When the file cannot be written, the new name is discarded and no error is raised.
    if (file.canWrite()) {
        val content = bean.toJson().toString()
        file.writeText(content)
    }
}
