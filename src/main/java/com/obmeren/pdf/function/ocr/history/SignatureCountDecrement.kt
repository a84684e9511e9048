/*
 * Lowers the fragment's signature count by one, then has the fragment refresh its share
 * visibility.
 */
package com.obmeren.pdf.function.ocr.history

import android.content.Context

internal open class SignatureCountDecrement(
    private val fragment: OCRHistoryItemEditFragment,
    context: Context?
) : () -> Unit {
    override fun invoke() {
        fragment.signatureCount -= 1
        fragment.refreshShareVisibility()
    }
}
