/*
 * Builds the bottom sheet that offers two ways to add a signature, handwritten or from the album.
 * Each item's click handler receives this factory, through which it reaches the edit fragment.
 */
package com.obmeren.pdf.function.edit

import com.obmeren.pdf.utils.DialogHelper
import pdf.document.scanner.R

class SignDialogFactory(val fragment: EditFragment) : () -> DialogHelper.MultiBtnBottomDialog<Any>? {
    override fun invoke(): DialogHelper.MultiBtnBottomDialog<Any>? {
        val ctx = fragment.context ?: return null
        val act = fragment.activity ?: return null
        // Returns null when the fragment has no context or activity. The handwritten item comes
        // first and the album item second. Cancelling runs SignDialogNoOpAction, so dismissing the
        // sheet has no side effect.
        return DialogHelper.MultiBtnBottomDialog<Any>(
            ctx,
            R.string.edit_sign_dialog_title,
            DialogHelper.MultiBtnItem<Any>(
                R.string.edit_sign_signature,
                R.drawable.icon_system_quill_black,
                onClick = SignDialogHandwrittenAction(this@SignDialogFactory, act, ctx)
            ),
            DialogHelper.MultiBtnItem<Any>(
                R.string.edit_sign_album,
                R.drawable.icon_system_album_black,
                onClick = SignDialogAlbumAction(this@SignDialogFactory)
            )
        ).apply { onCancelAction = SignDialogNoOpAction }
    }
}
