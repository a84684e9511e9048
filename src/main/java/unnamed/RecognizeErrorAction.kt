/*
 * Shows a failure toast when text recognition fails, building the toast from the
 * tips_ocr_recognize_failed string and scheduling it with no delay.
 */
package com.obmeren.pdf.function.edit

import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.DelayedRunnable
import unnamed.DelayedTask
import unnamed.StringUtils3

class RecognizeErrorAction(private val fragment: EditFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Posting to the fragment's UI handler builds and schedules the toast on that handler's
        // thread, whatever thread invoke is called from.
        fragment.uiHandler().post {
            val text = fragment.getString(R.string.tips_ocr_recognize_failed)
            val context = AppEnvironment.appContext
            val toast = StringUtils3.createToast(context, context, "context", text, "text", context, text)
            DelayedRunnable.schedule(DelayedTask(toast, 0L, 1, 0L, 1), 0L, 1, null)
        }
    }
}
