/*
 * Builds the bottom dialog shown when signing from the OCR history edit fragment, with a
 * handwritten-signature button and an album button; each button's action receives this provider so
 * it can reach the fragment.
 */
package com.obmeren.pdf.function.ocr.history

import com.obmeren.pdf.utils.DialogHelper
import pdf.document.scanner.R

class SignDialogProvider(val fragment: OCRHistoryItemEditFragment) : () -> DialogHelper.MultiBtnBottomDialog<Any>? {
    override fun invoke(): DialogHelper.MultiBtnBottomDialog<Any>? {
        // Returns null when the fragment is not attached, since building the dialog needs both the
        // context and the activity.
        val context = fragment.context ?: return null
        val activity = fragment.activity ?: return null

        return DialogHelper.MultiBtnBottomDialog(
            context,
            R.string.edit_sign_dialog_title,
            DialogHelper.MultiBtnItem(
                R.string.edit_sign_signature,
                R.drawable.icon_system_quill_black,
                onClick = ChooseHandwrittenAction(this, activity, context)
            ),
            DialogHelper.MultiBtnItem(
                R.string.edit_sign_album,
                R.drawable.icon_system_album_black,
                onClick = ChooseAlbumAction(this)
            )
        ).apply {
            onCancelAction = OCRHistoryItemEditFragmentSignDialogLambda
        }
    }

}
