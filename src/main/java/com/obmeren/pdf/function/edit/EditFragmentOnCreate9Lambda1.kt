package com.obmeren.pdf.function.edit

import com.obmeren.pdf.function.ocr.language.OCRLangViewModel

/**
 * Reads and writes receiver.ocrLangViewModel directly; null is allowed both ways.
 */
internal class EditFragmentOnCreate9Lambda1(val receiver: EditFragment) {
    fun get(): OCRLangViewModel? {
        return receiver.ocrLangViewModel
    }

    fun set(value: OCRLangViewModel?) {
        receiver.ocrLangViewModel = value
    }
}
