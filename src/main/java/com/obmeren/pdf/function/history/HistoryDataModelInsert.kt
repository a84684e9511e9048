/*
 * Inserts the item through dao on AppDispatchers.background via Threads.ฬะณ, then reloads curFs.
 */
package com.obmeren.pdf.function.history

import com.mopub.volley.toolbox.Threads
import unnamed.AppDispatchers
import unnamed.FileItem

suspend fun HistoryDataModel.insert(item: FileItem) {
    Threads.ฬะณ(AppDispatchers.background) {
        dao.insertItem(item)
    }
    loadPath(curFs)
}
