/*
 * Extension helpers over the OCR data. The ImageSearchParams helpers read or set a page's text and
 * size. The PdfSession helpers turn its OcrFileRecord lists into new per-page lists. A
 * launchWithCatch overload that takes a context catches failures itself and reports them on the
 * main thread.
 */
package com.obmeren.pdf.utils

import android.graphics.BitmapFactory
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ImageSearchParams
import unnamed.OcrFileRecord
import unnamed.PdfSession

/** The bean's text: what the user edited, else the recognized blocks one per line ("" if none). */
fun ImageSearchParams.getTextContent(): String =
    if (resultFormatText.isNotEmpty()) resultFormatText
    else resultBlocklist.joinToString("\n") { it.text }

/** Whether the bean has no recognized or edited text yet. */
fun ImageSearchParams.isNotRecognized(): Boolean = resultBlocklist.isEmpty() && resultFormatText.isEmpty()

/** Sets the bean's width and height to the full size of its source image (unchanged if unreadable). */
fun ImageSearchParams.calculateFullSize() {
    // Measures extraSrcPath when it is set, else imagePath; with neither, the bean is left as it
    // is.
    val path = extraSrcPath ?: imagePath ?: return
    // inJustDecodeBounds reads only the image header, so no pixel memory is allocated.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    // A file that cannot be decoded leaves both sizes non-positive, so the old values stay.
    if (bounds.outWidth > 0 && bounds.outHeight > 0) {
        width = bounds.outWidth
        height = bounds.outHeight
    }
}

/**
 * A null list gives an empty result and a null path becomes an empty string, so indices stay
 * aligned with pages; each call builds a new list.
 */
private fun List<OcrFileRecord>?.paths() = CopyOnWriteArrayList((this ?: emptyList()).map { it.originalPath ?: "" })

/** The document's original page images. */
fun PdfSession.getSourcePaths(): CopyOnWriteArrayList<String> = sourcePaths.paths()

/** The document's cropped (unfiltered) page images. */
fun PdfSession.getCropCachePaths(): CopyOnWriteArrayList<String> = cropCachePaths.paths()

/** The document's final page images, as the document shows them. */
fun PdfSession.getFinalPaths(): CopyOnWriteArrayList<String> = cropPaths.paths()

/** The OCR beans of the document's pages, in page order. */
fun PdfSession.getBaseBeans(): ArrayList<ImageSearchParams> =
    ArrayList((cropPaths ?: emptyList<OcrFileRecord>()).map { it.ocrTask })

/**
 * Launches [block] in [context]; a failure inside it goes to [onError] on the main thread instead
 * of ending the app. Cancellation is not a failure.
 */
fun CoroutineScope.launchWithCatch(
    context: CoroutineContext,
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context) {
    try {
        block()
    } catch (e: CancellationException) {
        // Rethrowing lets cancellation travel on to the scope instead of reaching onError.
        throw e
    } catch (e: Throwable) {
        // withContext suspends this coroutine until onError has run on the main thread.
        withContext(Dispatchers.Main) { onError(e) }
    }
}
