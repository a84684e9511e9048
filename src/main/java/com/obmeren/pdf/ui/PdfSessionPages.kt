package com.obmeren.pdf.ui

import java.io.File
import unnamed.ImageSearchParams
import unnamed.OcrFileRecord
import unnamed.PdfSession

/** The page images of a saved document, in page order (its cropped/final pages). */
val PdfSession.pagePaths: List<OcrFileRecord>
    get() = cropPaths ?: emptyList()

/** The page image files of a saved document, in page order. */
val PdfSession.pages: List<File>
    get() = pagePaths.mapNotNull { page -> page.originalPath?.let { File(it) } }

/** The OCR task of each page, in page order (a fresh one for a page never recognized). */
fun PdfSession.getBaseBeans(): ArrayList<ImageSearchParams> =
    ArrayList(pagePaths.map { it.ocrTask })

/** The recognized text of every page, in page order, one page after another. */
fun PdfSession.getAllTextsJoined(): String =
    pagePaths.mapNotNull { page -> page.ocrTask.resultFormatText?.takeIf { it.isNotEmpty() } }
        .joinToString("\n")
