/*
 * Logs a "close" rate action when the back key is pressed down on a dialog, then returns false so
 * the dialog still handles the key itself.
 */
package unnamed

import android.content.DialogInterface
import android.view.KeyEvent

object BackKeyListener: DialogInterface.OnKeyListener {
     override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                RateDialogs.RateHelper.logRateAction("close")
            }
        }
        return false
    }
}
