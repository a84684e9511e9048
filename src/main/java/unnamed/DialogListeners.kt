/*
 * A stateless singleton, so the same instance can be set on any number of dialogs.
 */
package unnamed

import android.content.DialogInterface

/** Dismiss listener of the try-again dialog; every button already acts before the dismiss, so nothing is left to do. */
object DialogListeners : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
    }
}
