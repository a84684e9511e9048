/*
 * Handles the name typed for a new folder: logs the event, asks the screen's view model to create
 * a directory of that name inside the node's file, then posts true on a LiveDataBus channel.
 */
package com.obmeren.pdf.function.history

import com.obmeren.pdf.function.folder.FolderHolder
import com.obmeren.pdf.function.folder.FolderIndicator
import com.obmeren.pdf.function.pdf.converter.FileSysType
import unnamed.EventLogger
import unnamed.HistoryOperateFragment
import unnamed.LiveDataBus

class AddFolderConfirmHandler(
    private val fragment: HistoryOperateFragment,
    private val stateValue: String?,
    private val folderItem: FolderIndicator.Node?
) : (String) -> Unit {
    override fun invoke(name: String) {
        // A null stateValue is logged as the text "null".
        EventLogger.logEvent("create_folders", "create_state", stateValue.toString())
        val file = (folderItem as FolderHolder.FsNode).fileSystem
        HistoryOperateFragment.getViewModel(fragment).createFolder(file, name, FileSysType.DIR)

        LiveDataBus.get().with("jmoivnei_snsiqbbv").value = true
    }
}
