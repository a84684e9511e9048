package com.obmeren.pdf.function.ocr.history

import android.content.Context
import com.obmeren.pdf.utils.rotate90AndSave
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.BaseFragment
import unnamed.BitmapLruCache
import unnamed.DelayedRunnable
import unnamed.DelayedTask
import unnamed.ResourceUtils
import unnamed.ShareHelper
import unnamed.ToastRunnable

class OCRHistoryItemEditFragment : BaseFragment() {

    /**
     * Rotates the source, crop and page images in parallel on IO; if any job throws, the others
     * are cancelled and the error is rethrown here.
     */
    private suspend fun rotate() {
        coroutineScope {
            val d1 = async {
                val p = pageData?.sourcePaths?.getOrNull(pageIndex)?.originalPath ?: ""
                rotateCachedBitmap(p)
                    ?.also { pageData?.sourcePaths?.getOrNull(pageIndex)?.originalPath = it }
            }

            val d2 = async {
                val p = cropPath
                rotateCachedBitmap(p)
                    ?.also { pageData?.cropCachePaths?.getOrNull(pageIndex)?.originalPath = it }
            }

            val d3 = async {
                val p = pagePath
                rotateCachedBitmap(p)
            }

            // The crop copy is only awaited when the source image was rotated.
            val available = d1.await() != null
            // Even when skipped here, coroutineScope still waits for d2 to finish before
            // returning.
            if (available) d2.await()

            val img = d3.await()
            if (img != null) {
                // Only the page image triggers a save, and only when it was loaded and rotated.
                withContext(Dispatchers.Main) {
                    saveEditedImage(img)
                }
            }
        }
    }

    private suspend fun saveImage(list: List<String>) {
        withContext(Dispatchers.IO) {
            // Falls back to the application context once the fragment is detached.
            val ctx: Context = context ?: AppEnvironment.appContext
            ShareHelper.saveImagesToGallery(ctx, list)
        }.let { success ->
            val msg = if (success) R.string.photo_success_save_to_album else R.string.photo_unsuccess_save_to_album
            DelayedTask.execute(DelayedRunnable(ToastRunnable(AppEnvironment.appContext, ResourceUtils.getString(msg))))
        }
    }

    /**
     * A null path or a bitmap the cache cannot load yields null, so callers keep the stored path.
     */
    suspend fun rotateCachedBitmap(path: String?): String? = withContext(Dispatchers.IO) {
        path?.let { BitmapLruCache.instance.getOrLoad(it)?.let { rotate90AndSave(it, path) } }
    }
}
