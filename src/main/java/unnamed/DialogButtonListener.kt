/*
 * Each button gets its own listener with which fixed. A click dismisses first when asked, then
 * runs at most one of the three callbacks.
 */
package unnamed

import android.app.Dialog
import android.view.View

/**
 * A button of the try-again dialog: [which] 0 is the top close, 1 "later", 2 "try again". The
 * dialog is dismissed first when [dismissOnClick] is set.
 */
class DialogButtonListener(
    private val which: Int,
    private val titleRes: Int,
    private val detailRes: Int,
    private val laterRes: Int,
    private val tryAgainRes: Int,
    private val layoutRes: Int?,
    private val onClose: () -> Unit,
    private val dialog: Dialog,
    private val onCancel: () -> Unit,
    private val onRetry: () -> Unit,
    private val dismissOnClick: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (dismissOnClick) {
            dialog.dismiss()
        }
        // Any other value of which runs no callback, although the dialog is still dismissed when
        // dismissOnClick is set.
        when (which) {
            0 -> onClose()
            1 -> onCancel()
            2 -> onRetry()
        }
    }
}
