/*
 * Static forwards to ResourceUtils, so callers read colours and strings without supplying a
 * context.
 */
package unnamed

/** Colours and strings of the app, read like [ResourceUtils] through the Application context. */
object ColorUtils {
    @JvmStatic
    fun getColor(id: Int): Int = ResourceUtils.getColor(id)

    @JvmStatic
    fun getString(id: Int): String = ResourceUtils.getString(id)
}
