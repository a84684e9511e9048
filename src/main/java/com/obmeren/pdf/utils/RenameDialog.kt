/*
 * Shows a rename prompt through DialogHelper.createInputDialog, prefilled with the current file
 * name. Cancel puts the original text back and closes the dialog. Done closes the dialog and
 * passes the input view and the chosen name to completeRename. A blank entry falls back to the
 * current name.
 */
package com.obmeren.pdf.utils

import android.content.Context
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.R

import unnamed.getResString

class RenameDialog(
        private val context: Context,
        private val currentFileName: String,
        private val completeRename: (EditText, String) -> Unit
) {

    fun show() {
        DialogHelper.createInputDialog(context) { dialog, titleView, inputView, btnDelete, btnCancel, btnDone ->
            titleView.text = getResString(R.string.edit_rename)
            inputView.hint = currentFileName
            inputView.setText(currentFileName, TextView.BufferType.EDITABLE)
            Threads.ฑฯท(inputView, 25)
            // The delete button only clears the field and does not close the dialog.
            btnDelete.setOnClickListener { inputView.setText("", TextView.BufferType.EDITABLE) }
            btnCancel.text = getResString(R.string.cancel)
            btnCancel.setOnClickListener {
                inputView.setText(currentFileName, TextView.BufferType.EDITABLE)
                inputView.clearFocus()
                dialog.dismiss()
            }
            btnDone.text = getResString(R.string.confirm)
            btnDone.setOnClickListener {
                dialog.dismiss()
                inputView.clearFocus()

                val newName = inputView.text.toString().let {
                    // A blank entry, such as "   ", is replaced by currentFileName, so
                    // completeRename never receives a blank name.
                    if (it.isBlank()) currentFileName else it
                }
                completeRename.invoke(inputView, newName)
            }
            // The soft input mode and the show listener together ask for the keyboard as soon as
            // the dialog appears.
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            dialog.setOnShowListener {
                inputView.showSoftInput()
            }
        }?.show()
    }
}
