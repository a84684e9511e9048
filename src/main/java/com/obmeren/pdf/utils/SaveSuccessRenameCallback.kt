/*
 * Acts as RenameDialog's completion function: it writes the chosen name into the field, updates
 * the save result dialog's title, and then calls its onRenamed hook if one is set.
 */
package com.obmeren.pdf.utils

import android.widget.EditText
import android.widget.TextView

import unnamed.SaveResultDialog

class SaveSuccessRenameCallback(
        private val saveResultDialog: SaveResultDialog
) : (EditText, String) -> Unit {

    override fun invoke(inputView: EditText, fileName: String) {
        inputView.setText(fileName, TextView.BufferType.EDITABLE)
        saveResultDialog.updateTitle(fileName)
        saveResultDialog.onRenamed?.invoke(fileName)
    }
}
