/*
 * A callback that, on invoke, shows the fragment's signature guide dialog when one exists.
 */
package com.obmeren.pdf.function.ocr.history

class OCRHistoryItemEditFragmentSignatureGuideLambda(
    private val fragment: OCRHistoryItemEditFragment
) : () -> Unit {
    override fun invoke() {
        fragment.signatureGuideDialog?.show()
    }
}
