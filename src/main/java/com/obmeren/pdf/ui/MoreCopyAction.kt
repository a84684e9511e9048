/*
 * Bottom-dialog button action that copies the item bound at construction, not the data argument,
 * as a one-element list. It then dismisses the dialog if one is given.
 */
package com.obmeren.pdf.ui

import android.widget.TextView
import com.obmeren.pdf.utils.DialogHelper
import unnamed.FileListItem

class MoreCopyAction(private val fragment: HistoryFragment, private val item: FileListItem) : Function3<TextView, FileListItem?, DialogHelper.MultiBtnBottomDialog<FileListItem>?, Unit> {
    override fun invoke(view: TextView, data: FileListItem?, dialog: DialogHelper.MultiBtnBottomDialog<FileListItem>?) {
        val tmp = listOf(item)
        fragment.copyItems(tmp)
        dialog?.dismiss()
    }
}
