/*
 * Reacts to a folder indicator click by asking the history model to open the clicked node's file
 * system; null and other node types do nothing.
 */
package com.obmeren.pdf.ui

import com.obmeren.pdf.function.folder.FolderHolder
import com.obmeren.pdf.function.folder.FolderIndicator

class AboutFolderClickListener(private val fragment: HistoryFragment) : Function2<FolderIndicator.Node?, Int, Unit> {
    override fun invoke(p1: FolderIndicator.Node?, p2: Int) {
        if(p1 is FolderHolder.FsNode) {
            fragment.historyDataModel.openFileSystem(p1.fileSystem)
        }
    }
}
