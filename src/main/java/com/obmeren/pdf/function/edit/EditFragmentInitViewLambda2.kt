package com.obmeren.pdf.function.edit

internal class EditFragmentInitViewLambda2(private val fragment: EditFragment) : () -> Unit {
    override operator fun invoke() {
        // Decrement first so refreshShareVisibility sees the updated signatureCount.
        fragment.signatureCount = fragment.signatureCount - 1
        fragment.refreshShareVisibility()
    }
}
