/*
 * Given a sticker key, it notifies the adapter's remove listener if one is set, then drops that
 * key from the bean's stickers and stickerMap.
 */
package com.obmeren.pdf.function.edit

import com.obmeren.pdf.bean.SignBean
import unnamed.EditImageAdapter

class RemoveSignCallback(
    private val holder: EditImageAdapter.ViewHolder,
    private val bean: SignBean
) : Function1<String, Unit> {
    override fun invoke(key: String) {
        holder.editAdapter.onRemoveListener?.invoke()
        bean.stickers.remove(key)
        bean.stickerMap.remove(key)
    }
}
