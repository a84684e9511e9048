/*
 * Hands work to the main thread through one Handler, made lazily and thread-safely on the first
 * post from any thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/** Handler of the main thread, shared by the posting helpers. */
private val mainThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/** Posts [task] to the main thread's queue; it runs after the current message, never inline. */
fun postTask(task: Runnable) {
    mainThreadHandler.post(task)
}
