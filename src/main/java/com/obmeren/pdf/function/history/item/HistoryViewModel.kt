/*
 * Keeps the picture pages of one saved PDF session for a history screen and deletes some or all of
 * them. updateData loads the session for configId through PdfDataHelper and reconciles its
 * cropPaths with historyItems. formatDatasChange wraps each record in a PictureItem and posts the
 * list to itemsLiveData. clearup removes the chosen records from the OCR text table, from the
 * session's index-aligned path lists and from disk, then rewrites the session JSON and rebuilds
 * the PDF; with no argument it deletes the whole session.
 */
package com.obmeren.pdf.function.history.item

import android.app.Application
import android.database.SQLException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.function.pdf.PdfDataHelper
import com.obmeren.pdf.function.pdf.PdfManager
import com.obmeren.pdf.utils.getCropCachePaths
import com.obmeren.pdf.utils.getFinalPaths
import com.obmeren.pdf.utils.getSourcePaths
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ListItem
import unnamed.LiveDataBus
import unnamed.OCRHelper
import unnamed.OcrFileRecord
import unnamed.PdfSession
import unnamed.PictureItem
import unnamed.TextDatabaseHelper

class HistoryViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Filled with postValue, because its only writer runs inside Dispatchers.IO rather than on the
     * main thread.
     */
    val itemsLiveData = MutableLiveData<List<ListItem<*>>>()
    var itemData: PdfSession? = null
    var historyItems: MutableList<OcrFileRecord> = mutableListOf()
    /**
     * A value of -1 means no session is chosen, and updateData then loads nothing.
     */
    var configId: Long = -1


    /**
     * With updateItems true, it only reposts the current historyItems. Otherwise it reloads the
     * session and posts only when the list changed. The work runs in the block passed to
     * Threads.ปะ with viewModelScope and Dispatchers.IO.
     */
    fun updateData(updateItems: Boolean = false) {
        Threads.ปะ(viewModelScope, Dispatchers.IO, { }) {
            if (updateItems) {
                //仅用现有数据刷新列表
                formatDatasChange()
                return@ปะ
            }
            if (configId == -1L) {
                return@ปะ
            }
            itemData = PdfDataHelper.getOneConfigBeanById(configId)

            val realHistoryArr: MutableList<OcrFileRecord> = mutableListOf()
            itemData?.cropPaths?.forEach {
                realHistoryArr.add(it)
            }

            var isNeedNotify = false
            // At most as many old entries are kept as the session now has: with 5 shown and 3 in
            // cropPaths, the first 3 stay and the size drop forces a post.
            val localShowArr = historyItems.subList(
                0,
                historyItems.size.coerceAtMost(realHistoryArr.size)
            )
            // An empty result is always posted, even when nothing changed.
            if (localShowArr.size != historyItems.size || localShowArr.isEmpty()) {
                isNeedNotify = true
            }

            // Entries that differ by equality are overwritten and records past the kept range are
            // appended: with 2 kept and 4 loaded, the last 2 are added.
            realHistoryArr.forEachIndexed { index, item ->
                if (index < localShowArr.size) {
                    if (localShowArr[index] != item) {
                        localShowArr[index] = item
                        isNeedNotify = true
                    }
                } else {
                    localShowArr.add(item)
                    isNeedNotify = true
                }
            }

            historyItems = localShowArr
            if (isNeedNotify) {
                formatDatasChange()
            }
        }
    }

    /**
     * Builds one unselected PictureItem per record, in historyItems order.
     */
    private suspend fun formatDatasChange() {
        withContext(Dispatchers.IO) {
            val pictureItems = historyItems.map {
                PictureItem(it, false)
            }
            itemsLiveData.postValue(pictureItems)
        }
    }

    /**
     * 清除选中的图片
     * option 如果为null。则表示要全部清除
     */
    fun clearup(option: List<Any>? = null) {
        Threads.ปะ(viewModelScope, Dispatchers.IO, { }) {
            if (option != null) {
                // Only PictureItem and OcrFileRecord entries are used; anything else is dropped.
                val beanList = option.map {
                    when (it) {
                        is PictureItem -> {
                            it.record
                        }
                        is OcrFileRecord -> {
                            it
                        }
                        else -> {
                            null
                        }
                    }
                }.filterNotNull().toMutableList()
                //从文字库中删除对应的识别记录
                beanList.forEach {
                    val id = it.ocrId
                    // An ocrId of -1 has no text row. Otherwise the row is deleted only when a
                    // context and the firebase_text_recognize proxy exist, and an SQLException is
                    // ignored so the page is still removed.
                    if (id != -1) {
                        OCRHelper.run {
                            val ctx = appContext
                            if (ctx != null && proxyMap["firebase_text_recognize"] != null) {
                                val helper = TextDatabaseHelper(ctx)
                                try {
                                    helper.writableDatabase.delete("text", "id=$id", null)
                                } catch (e: SQLException) {
                                    //啥也不用做
                                }
                            }
                        }
                    }
                }
                historyItems.removeAll(beanList)
                //从配置中移除选中图片对应的路径，并删除对应的文件
                beanList.forEach {
                    itemData?.apply {
                        // Pages are found by originalPath in cropPaths, and that same index is
                        // removed from sourcePaths, cropPaths and filterNames, so these lists must
                        // stay aligned. A path that isn't found is skipped.
                        val index = cropPaths.map { it2 -> it2.originalPath }
                            .indexOf(it.originalPath)
                        if (index == -1) {
                            return@apply
                        }
                        sourcePaths.removeAt(index).originalPath.also { p ->
                            PdfDataHelper.deletePictureFile(p)
                        }
                        // sourcePaths has just lost this page: a crop cache kept per page is one longer.
                        if (cropCachePaths.size == sourcePaths.size + 1) {
                            // With 4 pages and 4 cached crops, sourcePaths drops to 3, and 4
                            // equals 3 + 1, so the cache entry is removed too.
                            cropCachePaths.removeAt(index).originalPath.also { p ->
                                PdfDataHelper.deletePictureFile(p)
                            }
                        }
                        cropPaths.removeAt(index).originalPath.also { p ->
                            PdfDataHelper.deletePictureFile(p)
                        }
                        filterNames.removeAt(index)
                    }
                }
                itemData?.apply {
                    // Saves the trimmed session to its JSON file before the PDF is made again.
                    File(configPath).writeText(this.toJson().toString())
                    // The PDF is made again from the remaining pages, as the edit screens save a document.
                    PdfManager.generateMultiPagePdf(configId, dirPath ?: "", secondName ?: "", PdfManager.PdfBean(getSourcePaths(), getFinalPaths(),
                        getCropCachePaths(), getFilterNames().map { it.value }).apply { recordId = keyFileType }, this)
                }
                // Reloads from storage so that historyItems matches the saved session.
                updateData()
            } else {
                // With no option everything goes: the stored session is deleted first, then the
                // in-memory lists are emptied and the empty session is written back to configPath.
                historyItems.clear()
                itemData?.also {
                    PdfDataHelper.deletePdfBean(it)
                    // The history list drops the document's row.
                    LiveDataBus.get().with<String>("sldfje_xnnue").postValue("updateData")
                }
                itemData?.apply {
                    sourcePaths.clear()
                    cropCachePaths.clear()
                    cropPaths.clear()
                    filterNames.clear()
                }
                itemData?.apply {
                    File(configPath).writeText(this.toJson().toString())
                }
            }
            // Posts historyItems as they stand in both branches; the reload started by updateData
            // posts again if it finds a difference.
            formatDatasChange()
        }
    }
}
