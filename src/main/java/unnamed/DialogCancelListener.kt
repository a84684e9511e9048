/*
 * Adapts a Kotlin lambda to DialogInterface.OnCancelListener; the dialog argument is not passed
 * on.
 */
package unnamed

import android.content.DialogInterface

/** Runs [onCancel] when the dialog is cancelled (back press). */
class DialogCancelListener(private val onCancel: () -> Unit) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        onCancel()
    }
}
