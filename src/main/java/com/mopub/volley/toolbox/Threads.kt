package com.mopub.volley.toolbox

import java.io.Closeable

/**
 * The app's shared helper functions; the names are the ones its callers use.
 */
object Threads {
    /** The size of [iterable] when it is a collection, else [default]. */
    @JvmStatic
    fun ฑห(iterable: Iterable<*>, default: Int): Int = if (iterable is Collection<*>) iterable.size else default

    /** Closes [closeable]; an error while closing is added to [cause] when there is one. */
    @JvmStatic
    fun ยถ(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeError: Throwable) {
                cause.addSuppressed(closeError)
            }
        }
    }
}
