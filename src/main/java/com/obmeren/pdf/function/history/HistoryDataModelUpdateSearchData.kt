/*
 * Searches the dao and stores the hits in cachedList, then runs getSearchFormatDatas on IO. A file
 * with a stored entity gets its info parsed from the text at configPath. A folder gets its depth
 * from its built path. An empty query clears the list and sets isSearching to false.
 */
package com.obmeren.pdf.function.history

import com.android.absbase.utils.FileUtils
import com.obmeren.pdf.function.pdf.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.ImageScanConfig
import unnamed.KeywordPathConfig

internal suspend fun HistoryDataModel.updateSearchData(value: String) {
    isSearching = value.isNotEmpty()
    if (value.isNotEmpty()) {
        cachedList = dao.searchFiles(value)
        cachedList.forEach {
            if (it.isFile) {
                val entity =
                    AppDatabase.instance.pdfEntityDao().getById(it.lastModified)
                // A file with no entity, or no config file on disk, keeps its current info.
                if (entity != null && FileUtils.isFileExists(entity.configPath)) {
                    val data = File(entity.configPath).readText()
                    // A null entityId is stored as -1 in the config's lastModified.
                    val id = entity.entityId ?: -1
                    val type = entity.sortOrder
                    // A sortOrder of 0 builds an ImageScanConfig; every other value builds a
                    // KeywordPathConfig.
                    it.info = if (type == 0) {
                        ImageScanConfig().apply {
                            fromJson(data)
                            lastModified = id
                            keyFileType = type
                        }
                    } else {
                        KeywordPathConfig().apply {
                            parseJson(data)
                            lastModified = id
                            keyFileType = type
                        }
                    }
                }
            } else {
                it.depth = dao.getDepth(it.buildPath())
            }
        }
    } else {
        cachedList.clear()
    }
    withContext(Dispatchers.IO) {
        getSearchFormatDatas()
    }
}
