/*
 * Publishes the given file items by assigning them to pathLiveData's value.
 */
package com.obmeren.pdf.function.history

import unnamed.FileItem

internal fun HistoryDataModel.notifyNode(items: List<FileItem>) {
    pathLiveData.value = items
}
