/*
 * Writes each caught error to the log as a warning with its stack trace.
 */
package unnamed

import android.util.Log

/** Where the app reports an error it caught and goes on from: the log. */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(error: Throwable) {
        Log.w(TAG, error.toString(), error)
    }
}
