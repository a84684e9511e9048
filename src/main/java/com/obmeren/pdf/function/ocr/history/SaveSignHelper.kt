/*
 * Passes the adapter's signature and the context to Threads.ะย; returns early if either is null.
 */
package com.obmeren.pdf.function.ocr.history

import com.mopub.volley.toolbox.Threads

internal fun saveSign(fragment: OCRHistoryItemEditFragment) {
    val context = fragment.context ?: return
    val signBean = fragment.adapter.sign ?: return
    run {
        Threads.ะย(signBean, context, true)
    }
}
