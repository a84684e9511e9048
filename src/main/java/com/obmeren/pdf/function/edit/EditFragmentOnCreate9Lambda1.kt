package com.obmeren.pdf.function.edit

import com.obmeren.pdf.function.ocr.language.OCRLangViewModel

/**
 * Reads and writes receiver.ocrLangViewModel directly; setting null leaves it as it was.
 */
internal class EditFragmentOnCreate9Lambda1(val receiver: EditFragment) {
    fun get(): OCRLangViewModel? {
        return receiver.ocrLangViewModel
    }

    fun set(value: OCRLangViewModel?) {
        if (value != null) receiver.ocrLangViewModel = value
    }
}
