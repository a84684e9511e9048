/*
 * Builds a WordLoadingDialog preset with the OCR recognition loading tip text each time it is
 * invoked.
 */
package com.obmeren.pdf.function.edit

import com.obmeren.pdf.utils.WordLoadingDialog
import pdf.document.scanner.R

object WordLoadingDialogProvider : () -> WordLoadingDialog {
    override fun invoke(): WordLoadingDialog {
        return WordLoadingDialog().also {
            it.tipsTextRes = R.string.tips_edit_ocr_recognize_loading
        }
    }
}
