/*
 * Declares the tracker contract the statistics layer reports through: named events with flat
 * key-value pairs, and an optional lookup of the advertising id.
 */
package unnamed

import android.content.Context

/** The event channel the statistics layer reports its own results through. */
object LogCore {
    interface Tracker2 {
        /** [attributes] alternate key and value. */
        fun send(event: String, vararg attributes: String)

        /** The advertising id when this tracker knows it, else null. */
        fun getGaid(context: Context): String?
    }
}
