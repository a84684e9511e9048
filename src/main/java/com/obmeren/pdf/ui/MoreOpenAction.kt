package com.obmeren.pdf.ui

import android.widget.TextView
import com.obmeren.pdf.utils.DialogHelper
import unnamed.FileListItem

/**
 * Shares only the item given at construction; the data argument is not read. The dialog closes
 * afterwards.
 */
class MoreOpenAction(private val fragment: HistoryFragment, private val item: FileListItem) : Function3<TextView, FileListItem?, DialogHelper.MultiBtnBottomDialog<FileListItem>?, Unit> {
    override fun invoke(view: TextView, data: FileListItem?, dialog: DialogHelper.MultiBtnBottomDialog<FileListItem>?) {
        fragment.shareItem(item)
        dialog?.dismiss()
    }
}
