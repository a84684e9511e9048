/*
 * Handles the album choice of the signature dialog: it closes the sheet, opens the system image
 * picker for any image type and logs the click.
 */
package com.obmeren.pdf.function.edit

import android.content.Intent
import android.provider.MediaStore
import android.widget.TextView
import com.obmeren.pdf.utils.DialogHelper
import unnamed.EventLogger

class SignDialogAlbumAction(private val owner: SignDialogFactory) : (TextView, Any?, DialogHelper.MultiBtnBottomDialog<Any>?) -> Unit {
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") view: TextView,
        @Suppress("UNUSED_PARAMETER") t: Any?,
        dialog: DialogHelper.MultiBtnBottomDialog<Any>?
    ) {
        // A null dialog is skipped.
        dialog?.dismiss()
        // Pick an image from the system album
        owner.fragment.requireActivity().startActivityForResult(Intent(Intent.ACTION_PICK).apply { setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*") }, 10086)
        EventLogger.log("signature_function", "click", "edit_sign_dialog_choose_album_click")
    }
}
