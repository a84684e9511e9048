/*
 * Callback that forwards each received Drawable, together with its stored bean and views, to
 * Threads.พสต.
 */
package com.obmeren.pdf.function.edit

import android.graphics.drawable.Drawable
import com.lanredex.sticker.StickerView
import com.github.chrisbanes.photoview.PhotoView
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.bean.SignBean

class SaveSignDrawableCallback(
    private val bean: SignBean,
    private val photoView: PhotoView,
    private val stickerView: StickerView
): Function1<Drawable, Unit> {
    override fun invoke(drawable: Drawable) {
        // This is the same call loadSignSticker makes with null, here given the actual drawable.
        Threads.พสต(bean, photoView, stickerView, drawable)
    }
}
