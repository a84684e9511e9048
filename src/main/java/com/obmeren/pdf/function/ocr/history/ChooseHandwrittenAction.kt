/*
 * Handles a tap on the handwritten-signature button: it closes the dialog, then, in a coroutine
 * tied to the fragment's lifecycle, loads the saved signatures and opens the signature history
 * screen when any exist, otherwise the drawing screen.
 */
package com.obmeren.pdf.function.ocr.history

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.sign.HandwrittenSignatureActivity
import com.obmeren.pdf.function.sign.HistorySignActivity
import com.obmeren.pdf.utils.DialogHelper
import kotlinx.coroutines.launch
import unnamed.AppPrefs
import unnamed.EventLogger
import unnamed.PrefsManager

class ChooseHandwrittenAction(
    private val signDialog: SignDialogProvider,
    private val activity: FragmentActivity,
    private val context: Context
) : (TextView, Any?, DialogHelper.MultiBtnBottomDialog<Any>?) -> Unit {
    override fun invoke(view: TextView, data: Any?, dialog: DialogHelper.MultiBtnBottomDialog<Any>?) {
        dialog?.dismiss()
        signDialog.fragment.lifecycleScope.launch {
            val sign = AppDatabase.userDao().getAllSigns()
            // Stores whether any signatures exist under this key; the check below reads the same
            // key from the "inappconfig" preferences to pick the screen.
            AppPrefs.editor().putBoolean("sjkgekekwdjhwskdcnajsdhee", sign.isNotEmpty())
            if (PrefsManager.preferences("inappconfig", 0).getBoolean("sjkgekekwdjhwskdcnajsdhee", false)) {
                HistorySignActivity.start(activity)
            } else {
                HandwrittenSignatureActivity.start2(context)
            }
        }

        // Runs right after the coroutine is launched, so the event is logged before the database
        // query finishes.
        EventLogger.log("signature_function", "click", "ocr_history_sign_dialog_choose_handwritten_click")

    }
}
