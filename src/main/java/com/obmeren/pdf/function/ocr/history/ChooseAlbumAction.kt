/*
 * Handles a tap on the album button of the signature dialog: it closes the dialog, opens the
 * system image picker from the fragment's activity and logs the tap.
 */
package com.obmeren.pdf.function.ocr.history

import android.content.Intent
import android.provider.MediaStore
import android.widget.TextView
import com.obmeren.pdf.utils.DialogHelper
import unnamed.EventLogger

class ChooseAlbumAction(private val signDialog: SignDialogProvider) : (TextView, Any?, DialogHelper.MultiBtnBottomDialog<Any>?) -> Unit {
    override fun invoke(view: TextView, data: Any?, dialog: DialogHelper.MultiBtnBottomDialog<Any>?) {
        dialog?.dismiss()
        val activity = signDialog.fragment.requireActivity()
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The picked image comes back to this activity's result callback with request code 10086.
        activity.startActivityForResult(intent, 10086)
        EventLogger.log("signature_function", "click", "ocr_history_sign_dialog_choose_album_click")
    }
}
