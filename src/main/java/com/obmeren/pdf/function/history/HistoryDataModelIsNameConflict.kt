/*
 * Asks dao whether targetName with the given type already exists at Threads.ฐ(curFs).
 */
package com.obmeren.pdf.function.history

import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.function.pdf.converter.FileSysType

suspend fun HistoryDataModel.isNameConflict(targetName: String, type: FileSysType): Boolean {
    return dao.isNameExist(targetName, Threads.ฐ(curFs), type)
}
