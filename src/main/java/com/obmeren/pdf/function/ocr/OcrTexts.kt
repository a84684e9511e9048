package com.obmeren.pdf.function.ocr

import com.obmeren.pdf.utils.getTextContent
import unnamed.ImageSearchParams

/** The text of every page, in page order, one page after the other (pages without text left out). */
fun List<ImageSearchParams>.joinAllTexts(): String =
    map { it.getTextContent() }.filter { it.isNotEmpty() }.joinToString("\n")

