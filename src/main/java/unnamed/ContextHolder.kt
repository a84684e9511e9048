/*
 * Gives static access to AppEnvironment.appContext, which may be null, as its type allows.
 */
package unnamed

import android.content.Context

/** The application context, for code that has none at hand. */
object ContextHolder {
    @JvmStatic
    val context: Context?
        get() = AppEnvironment.appContext
}
