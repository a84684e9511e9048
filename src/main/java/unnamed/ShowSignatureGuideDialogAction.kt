/*
 * Shows the fragment's signature dialog, doing nothing when it is null.
 */
package com.obmeren.pdf.function.edit

class ShowSignatureGuideDialogAction(private val fragment: EditFragment) : () -> Unit {
    override fun invoke() {
        fragment.signDialog?.show()
    }
}
