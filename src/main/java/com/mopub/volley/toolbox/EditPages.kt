/*
 * Thin extension wrappers for the edit screen: one forwards a lifecycle-scope launch to
 * Threads.ปะ, three map a PdfSession's path lists to originalPath strings, and one adds a
 * signature path to a SignBean. A null originalPath becomes an empty string, so each list keeps
 * one entry per page in page order.
 */
package com.mopub.volley.toolbox

import androidx.lifecycle.LifecycleCoroutineScope
import com.obmeren.pdf.bean.SignBean
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import unnamed.PdfSession

// The page and coroutine helpers the edit screen imports by their own names.

/**
 * Launches [block] in this scope on [context] (the scope's own, the main thread, unless given); a
 * failure other than cancellation goes to [onError] instead of the scope.
 */
fun LifecycleCoroutineScope.ปะ(
    context: CoroutineContext = EmptyCoroutineContext,
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit
): Job = Threads.ปะ(this, context, onError, block)

/** The saved pages' final images (what the PDF shows), in page order. */
fun PdfSession.ปล(): List<String> = cropPaths.map { it.originalPath ?: "" }

/** The saved pages' original photos, in page order. */
fun PdfSession.ศม(): List<String> = sourcePaths.map { it.originalPath ?: "" }

/** The saved pages' cropped images before filters, in page order. */
fun PdfSession.ฤส(): List<String> = cropCachePaths.map { it.originalPath ?: "" }

/** Puts the signature image at [path] on this page as a sticker. */
fun SignBean.บ(path: String) {
    // Only the path is kept here; Threads.ฬฤ later builds the sticker under this key, and
    // Threads.ะย draws it and clears this list.
    stickers.add(path)
}
