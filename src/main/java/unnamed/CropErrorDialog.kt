/*
 * An AlertDialog whose only added behaviour is one positive button, labelled by the caller, that
 * dismisses the dialog.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Tells the user the chosen region cannot be cut; its one button closes it. */
class CropErrorDialog(context: Context) : AlertDialog(context) {
    fun setButton(text: String) {
        setButton(DialogInterface.BUTTON_POSITIVE, text) { dialog, _ -> dialog.dismiss() }
    }
}
