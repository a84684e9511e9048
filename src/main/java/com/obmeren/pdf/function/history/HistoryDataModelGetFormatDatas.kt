/*
 * Flattens displayList into grouped rows for itemsLiveData: a year header whenever the year
 * changes, a day header whenever the day changes, then that day's items as built by buildItems.
 * Grouping follows consecutive runs only, so a day that shows up again later in the list gets a
 * second header. Any non-empty result ends with a placeholder row.
 */
package com.obmeren.pdf.function.history

import java.text.SimpleDateFormat
import java.util.Locale
import pdf.document.scanner.R
import unnamed.FileItem
import unnamed.HistoryDayItem
import unnamed.HistoryEntranceItem
import unnamed.HistoryYearItem
import unnamed.ListItem
import unnamed.PrefsManager
import unnamed.appContext
import unnamed.format
import unnamed.isPackageInstalled
import unnamed.logEvent

suspend fun HistoryDataModel.getFormatDatas() {
    val sourceList = displayList
    val resultList = mutableListOf<Any>()
    val sourceInYear = mutableListOf<FileItem>()
    var curYear: String? = null
    var curDate: String? = null
    sourceList.forEachIndexed { index, item ->
        val year = item.createdTime.format(SimpleDateFormat("yyyy", Locale.getDefault()))
        val date = item.createdTime.format(SimpleDateFormat("MM/dd", Locale.getDefault()))
        if (curYear == null || curYear != year) {
            resultList.add(HistoryYearItem(year))
            curYear = year
        }
        if (curDate == null || curDate != date) {
            resultList.add(HistoryDayItem(date))
            // Under the first day header, offer the reader app entrance when it is not installed.
            if (index == 0 && !PrefsManager.get("inappconfig", 0).getBoolean("sldgejwoewefwe", false) && !appContext!!.isPackageInstalled(
                    "pdf.document.reader"
                )
            ) {
                logEvent("jump_to_reader_entrance", "type", "history_entrance_show")
                resultList.add(HistoryEntranceItem(""))
            }
            curDate = date
        }

        sourceInYear.add(item)

        // Flush the collected day's items when the next item falls on another day or this is the
        // last item; for example, days 03/01, 03/01, 03/02 flush two items at index 1 and one at
        // index 2.
        sourceList.getOrNull(index + 1).let {
            if (it == null) {
                resultList.addAll(buildItems(sourceInYear))
            } else {
                val nextDate = it.createdTime.format(SimpleDateFormat("MM/dd", Locale.getDefault()))
                if (nextDate != date) {
                    resultList.addAll(buildItems(sourceInYear))
                    sourceInYear.clear()
                }
            }
        }
    }
    if (resultList.isNotEmpty()) resultList.add(ListItem(R.layout.history_list_item_placeholder, ""))
    itemsLiveData.postValue(resultList)
}
