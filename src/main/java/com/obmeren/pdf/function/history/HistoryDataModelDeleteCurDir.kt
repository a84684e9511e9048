/*
 * Fetches every stored item under curFs and passes each to Threads.ฑถ.
 */
package com.obmeren.pdf.function.history

import com.mopub.volley.toolbox.Threads

suspend fun HistoryDataModel.deleteCurDir() {
    val items = dao.getItemsByPath(curFs)
    items.forEach {
        Threads.ฑถ(it)
    }
}
