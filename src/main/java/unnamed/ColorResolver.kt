/*
 * Both functions go through ContextCompat.getColor with the caller's own context. The same id can
 * therefore give different values under different themes, and getColor and resolveColor behave
 * identically.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat

/** Colours resolved through a given context, so its theme applies to themed colour lists. */
object ColorResolver {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    /** Same as [getColor]. */
    @JvmStatic
    fun resolveColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
