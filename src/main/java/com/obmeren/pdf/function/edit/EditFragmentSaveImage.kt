/*
 * Saves the given image files to the gallery on the IO dispatcher. It then posts a success or
 * failure message built from string resources, and returns to history whatever the result.
 */
package com.obmeren.pdf.function.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.App
import unnamed.DelayedRunnable
import unnamed.DelayedTask
import unnamed.ResourceUtils
import unnamed.ShareHelper
import unnamed.TextBuilder

internal suspend fun EditFragment.saveImage(savePaths: List<String>) {
    val save = withContext(Dispatchers.IO) {
        // Falls back to the app context when the fragment is detached.
        ShareHelper.saveImagesToGallery(context ?: App.getContext(), savePaths)
    }
    if (save) {
        val text = ResourceUtils.getString(R.string.photo_success_save_to_album)
        val appContext = App.getContext()
        val toast = TextBuilder.build(appContext, appContext, "context", text, "text", appContext, text)
        DelayedTask.post(DelayedRunnable(toast, 0L, 1, 0L, 1))
    } else {
        val text = ResourceUtils.getString(R.string.photo_unsuccess_save_to_album)
        val appContext = App.getContext()
        val toast = TextBuilder.build(appContext, appContext, "context", text, "text", appContext, text)
        DelayedTask.post(DelayedRunnable(toast, 0L, 1, 0L, 1))
    }
    // Runs after either outcome, so the user leaves the editor even when saving fails.
    finishToHistory()
}
