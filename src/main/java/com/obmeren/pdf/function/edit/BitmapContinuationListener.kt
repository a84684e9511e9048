/*
 * Resumes a suspended coroutine with the bitmap once the cache's load listener reports that the
 * bitmap is loaded.
 */
package com.obmeren.pdf.function.edit

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import unnamed.BitmapLruCache

class BitmapContinuationListener(private val continuation: Continuation<Bitmap?>) :
    BitmapLruCache.BitmapLoadListener {
    override fun onBitmapLoaded(bitmap: Bitmap) {
        continuation.resumeWith(Result.success(bitmap))
    }
}
