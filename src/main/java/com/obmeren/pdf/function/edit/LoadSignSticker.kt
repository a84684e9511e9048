/*
 * Builds a sticker with Threads.ฬฤ and, while the view's tag still equals tag, calls Threads.พสต
 * with no drawable, then adds and selects the sticker on the main thread.
 */
package com.obmeren.pdf.function.edit

import android.content.Context
import com.lanredex.sticker.StickerView
import com.github.chrisbanes.photoview.PhotoView
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.bean.SignBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.document.scanner.R

suspend fun loadSignSticker(
    signKey: String,
    bean: SignBean,
    context: Context,
    tag: Any?,
    stickerView: StickerView,
    photoView: PhotoView
) {
    // Built before the tag check, so this work runs even when the result is dropped.
    val sticker = Threads.ฬฤ(bean, context, signKey)
    // Only attach the sticker if the view still belongs to the same item
    if (stickerView.getTag(R.id.tag_key_edit_sign_load) == tag) {
        Threads.พสต(bean, photoView, stickerView, null)
        withContext(Dispatchers.Main) {
            stickerView.apply {
                stickers.add(sticker)
                selectedSticker = sticker
                invalidate() // 刷新
            }
        }
    }
}
