/*
 * Does nothing when invoked; it is the signature dialog's cancel action.
 */
package com.obmeren.pdf.function.edit

object SignDialogNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
