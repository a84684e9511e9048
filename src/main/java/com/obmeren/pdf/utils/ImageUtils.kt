/*
 * Page-image edits for the OCR editor. Filtering and rotating both read the page through the
 * shared BitmapLruCache, transform the bitmap and return the path that the save helper reports.
 * Signature drawing is handed to Threads together with the application context.
 */
package com.obmeren.pdf.utils

import android.content.Context
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.bean.SignBean
import unnamed.AppEnvironment
import unnamed.BitmapLruCache
import unnamed.FilterBean
import unnamed.FilterManager

/** Page image operations of the OCR editor; each writes a new image and returns its path. */
object ImageUtils {
    /** Draws the signatures placed on the page into its image. */
    fun drawSignatures(sign: SignBean) {
        // Without an application context nothing is drawn.
        val context = AppEnvironment.appContext ?: return
        Threads.ะย(sign, context, true)
    }

    /** The page at [path] with [filter] applied, saved as a new image; "" if it cannot be read. */
    fun applyFilter(context: Context, path: String, filter: FilterBean): String {
        val bitmap = BitmapLruCache.instance.getOrLoad(path) ?: return ""
        val filtered = FilterManager.instance.applyFilter(bitmap, filter) ?: return ""
        return filtered.saveToTempDir()
    }

    /** The page at [path] turned 90 degrees clockwise, saved as a new image; [path] if unreadable. */
    fun rotate(path: String): String {
        // Unlike applyFilter, a failure here answers the input path rather than an empty string,
        // so callers need no empty check.
        val bitmap = BitmapLruCache.instance.getOrLoad(path) ?: return path
        return bitmap.rotate90AndSaveToTempDir(path)
    }
}
