/*
 * Only target (or context when target is null) and message reach the ToastRunnable; checked, both
 * labels and text are ignored.
 */
package unnamed

import android.content.Context

/** Builds the toast of a message in the form its callers use: context and text, each given twice with labels. */
object TextBuilder {
    @JvmStatic
    fun build(context: Context?, checked: Context?, contextLabel: String, text: String, textLabel: String, target: Context?, message: String): Runnable =
        ToastRunnable(target ?: context, message)
}
