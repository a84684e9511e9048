/*
 * Bridges DialogHelper's input dialog to a lambda: this object is itself the AddFolderCallbacks,
 * so onConfirm passes a confirmed name straight to onNameConfirmed, and when createInputDialog
 * returns null nothing is shown.
 */
package com.obmeren.pdf.utils

import android.content.Context
import unnamed.AddFolderCallbacks

/**
 * The dialog that asks for a new folder's name (AddFolderDialogLambda fills it) and hands the
 * confirmed name to [onNameConfirmed].
 */
class AddFolderDialog(
    private val context: Context,
    private val onNameConfirmed: (String) -> Unit
) : AddFolderCallbacks {
    override fun onConfirm(name: String) {
        onNameConfirmed(name)
    }

    fun show() {
        DialogHelper.createInputDialog(context, AddFolderDialogLambda(this))?.show()
    }
}
