/*
 * An id is the UTF-8 bytes of the path in Base64 with no line breaks, so one path always gives the
 * same id. A URI without a path yields an empty string.
 */
package unnamed

import android.net.Uri
import android.util.Base64

/** Ids of page images derived from their files. */
object UriUtils {
    /** The id of the image file at [path]: its path, Base64-encoded. */
    @JvmStatic
    fun getImageFromPath(path: String): String = encodeToBase64(path)

    /** The file path of a file: URI. */
    @JvmStatic
    fun getPathFromUri(uri: Uri): String = uri.path ?: ""

    @JvmStatic
    fun encodeToBase64(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)
}
