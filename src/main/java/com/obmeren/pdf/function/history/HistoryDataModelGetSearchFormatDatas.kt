/*
 * Wraps each cachedList entry as a file or folder row, chosen by Threads.วฑ, and posts the rows to
 * folderItemsLiveData; if there are none during a search, one empty-search row is posted instead.
 */
package com.obmeren.pdf.function.history

import com.mopub.volley.toolbox.Threads
import pdf.document.scanner.R
import unnamed.FileListItem
import unnamed.ListItem

suspend fun HistoryDataModel.getSearchFormatDatas() {
    val resultList = mutableListOf<ListItem<*>>()
    cachedList.forEach {
        resultList.add(
            if (Threads.วฑ(it)) {
                FileListItem(R.layout.history_list_item_file, it, size = it.size)
            } else {
                FileListItem(R.layout.history_list_item_folder, it, size = it.size)
            }
        )
    }
    if (resultList.size == 0 && isSearching) {
        resultList.add(ListItem(R.layout.history_list_item_search_empty, ""))
    }
    folderItemsLiveData.postValue(resultList)
}
