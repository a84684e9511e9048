/*
 * Opens the folder picked in the folder indicator through the screen's view model; a null node is
 * ignored, and any other node must be a FolderHolder.FsNode for the cast to pass.
 */
package com.obmeren.pdf.function.history

import com.obmeren.pdf.function.folder.FolderHolder
import com.obmeren.pdf.function.folder.FolderIndicator
import unnamed.HistoryOperateFragment

class FolderSelectHandler(private val fragment: HistoryOperateFragment) : (FolderIndicator.Node?, Int) -> Unit {
    override fun invoke(indicator: FolderIndicator.Node?, index: Int) {
        if (indicator == null) {
            return
        }
        val file = (indicator as FolderHolder.FsNode).fileSystem
        HistoryOperateFragment.getViewModel(fragment).enterFolder(file)
    }
}
