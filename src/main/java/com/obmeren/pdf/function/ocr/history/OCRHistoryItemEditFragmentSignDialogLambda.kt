/*
 * A no-argument callback object whose invocation does nothing at all.
 */
package com.obmeren.pdf.function.ocr.history

object OCRHistoryItemEditFragmentSignDialogLambda : () -> Unit {
    override fun invoke() = Unit
}
