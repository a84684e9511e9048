/*
 * Resource getters. getDimension throws if AppEnvironment has no app context yet, and getString
 * goes through ResourceUtils.
 */
package unnamed

/** The app's resources by id (ResourceUtils under the name the OCR screens use). */
object ResUtils {
    @JvmStatic
    fun getString(id: Int): String = ResourceUtils.getString(id)

    @JvmStatic
    fun getDimension(id: Int): Float = AppEnvironment.appContext!!.resources.getDimension(id)
}
