/*
 * A Runnable that builds and shows a new short toast each time it is run, using the context it was
 * made with.
 */
package unnamed

import android.content.Context
import android.widget.Toast

/**
 * Shows [text] as a short Toast when run. Toast.makeText needs a Looper thread, so run it on the
 * main thread.
 */
open class ToastMessage(val context: Context, val text: String) : Runnable {
    override fun run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
