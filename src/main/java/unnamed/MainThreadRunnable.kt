/*
 * Wraps a block as a Runnable that runs on the main thread, synchronously when the caller is
 * already there.
 */
package unnamed

import android.os.Looper

/** Runs [block] on the main thread. */
class MainThreadRunnable(private val block: () -> Unit) : Runnable {
    override fun run() = block()

    /** Runs at once when called on the main thread, otherwise posts this to the main thread. */
    fun post() {
        // On the main thread the block finishes before post returns; otherwise it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) run() else postTask(this)
    }
}
