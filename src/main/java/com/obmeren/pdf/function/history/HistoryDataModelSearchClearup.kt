/*
 * Empties cachedList, then runs getSearchFormatDatas on the IO dispatcher and suspends until it
 * returns.
 */
package com.obmeren.pdf.function.history

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HistoryDataModel.searchClearup() {
    cachedList.clear()
    withContext(Dispatchers.IO) {
        getSearchFormatDatas()
    }
}
