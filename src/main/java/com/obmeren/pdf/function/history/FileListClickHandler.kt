package com.obmeren.pdf.function.history

import android.view.View
import com.obmeren.pdf.function.pdf.converter.FileSysType
import unnamed.FileListItem
import unnamed.HistoryOperateFragment

class FileListClickHandler(private val fragment: HistoryOperateFragment) : (View, FileListItem?) -> Unit {
    override fun invoke(view: View, item: FileListItem?) {
        // A null item or one the clipped items may not go into is ignored.
        if (item?.canMoveOrCopyInto != true) {
            return
        }
        val file = item.fileItem
        // Only directories can be entered; other file types do nothing.
        if (file.type != FileSysType.DIR) {
            return
        }
        HistoryOperateFragment.getViewModel(fragment).enterFolder(file)
    }
}
