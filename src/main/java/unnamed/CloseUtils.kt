/*
 * One static helper for closing resources from Java or Kotlin.
 */
package unnamed

import java.io.Closeable

object CloseUtils {
    /** Closes [closeable], ignoring any error. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            // A null argument is skipped, and catching Throwable keeps every close error from the
            // caller.
            closeable?.close()
        } catch (t: Throwable) {
        }
    }
}
