/*
 * Resource getters over one context captured on first use. Colors and drawables go through
 * ContextCompat, which works across API levels. The dimension getters differ only in how pixels
 * are rounded: 10.6 px is 10 as an offset and 11 as a size.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * The app's resources, read through the Application context. The context is taken when this object
 * is first used, so that must be after the App has attached it.
 */
object ResourceUtils {
    @JvmField
    val context: Context = App.getContext()

    @JvmField
    val resources: Resources = context.resources

    @JvmStatic
    fun getString(id: Int): String = context.getString(id)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** The dimension in pixels, unrounded. */
    @JvmStatic
    fun getDimension(id: Int): Float = resources.getDimension(id)

    /** The dimension in whole pixels, truncated as an offset. */
    @JvmStatic
    fun getDimen(id: Int): Int = resources.getDimensionPixelOffset(id)

    /** The dimension in whole pixels, rounded as a size (never 0 for a non-zero value). */
    @JvmStatic
    fun getDimensionPixelSize(id: Int): Int = resources.getDimensionPixelSize(id)

    /** Same as [getDimensionPixelSize]. */
    @JvmStatic
    fun getDimensionPx(id: Int): Int = resources.getDimensionPixelSize(id)
}
