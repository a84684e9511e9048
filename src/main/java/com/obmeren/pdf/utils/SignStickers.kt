/*
 * Records a signature image path on the SignBean's sticker list.
 */
package com.obmeren.pdf.utils

import com.obmeren.pdf.bean.SignBean

/** Places the signature image [signPath] on the page as a new sticker. */
fun SignBean.addStickerAndReset(signPath: String) {
    stickers.add(signPath)
}
