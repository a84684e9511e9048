/*
 * Reloads the listing by passing the model's curFs back to loadFolder.
 */
package com.obmeren.pdf.function.history

internal fun HistoryDataModel.refreshCurrentDir() {
    loadFolder(curFs)
}
