/*
 * Builds the save-result dialog for the edit fragment, returning null while the fragment lacks a
 * context or a save result.
 */
package com.obmeren.pdf.function.edit

import unnamed.SaveResultDialog

class SaveSuccessDialogFactory(val fragment: EditFragment) : () -> SaveResultDialog? {
    override fun invoke(): SaveResultDialog? {
        val ctx = fragment.context ?: return null
        val result = fragment.saveResult ?: return null
        return SaveResultDialog(ctx, SaveSuccessButtonsAction(this, result))
    }
}
