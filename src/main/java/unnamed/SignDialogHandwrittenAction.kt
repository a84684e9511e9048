/*
 * Handles the handwritten choice of the signature dialog. It closes the sheet, checks in a
 * coroutine whether any saved signatures exist and stores that as a boolean preference. It then
 * reads a flag under the same key from the "inappconfig" store and opens either the signature
 * history screen or the handwriting screen.
 */
package com.obmeren.pdf.function.edit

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

class SignDialogHandwrittenAction(
    private val owner: SignDialogFactory,
    private val activity: FragmentActivity,
    private val context: Context
) : (TextView, Any?, DialogHelper.MultiBtnBottomDialog<Any>?) -> Unit {
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") view: TextView,
        @Suppress("UNUSED_PARAMETER") t: Any?,
        dialog: DialogHelper.MultiBtnBottomDialog<Any>?
    ) {
        dialog?.dismiss()

        // The coroutine is tied to the fragment's lifecycle, so leaving the fragment before the
        // query finishes cancels it.
        owner.fragment.lifecycleScope.launch {
            val listBySign = AppDatabase.signDao().getAll()
            // Remember whether any saved signatures exist
            val isUseSignHistory = listBySign.isNotEmpty()
            // An empty signature list stores false, and a list with one or more entries stores
            // true.
            AppPrefs.editor().putBoolean("sjkgekekwdjhwskdcnajsdhee", isUseSignHistory)

            // When the flag is missing, the default is false and the handwriting screen opens.
            val openHistory = PrefsManager.openProxyFromApp("inappconfig", 0)
                .getBoolean("sjkgekekwdjhwskdcnajsdhee", false)
            if (openHistory) {
                HistorySignActivity.start(activity)
            } else {
                HandwrittenSignatureActivity.start2(context)
            }
        }
        // The click is logged at once, before the coroutine has finished.
        EventLogger.log("signature_function", "click", "edit_sign_dialog_choose_handwritten_click")
    }
}
