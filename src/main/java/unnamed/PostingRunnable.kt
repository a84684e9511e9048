/*
 * Moves a task off the main thread onto a shared cached pool, so the posted step returns at once
 * and the work runs on a background thread.
 */
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Posted to the main thread by a mode-2 DelayedTask; hands the task on to a background thread. */
class PostingRunnable(private val task: Runnable) : Runnable {
    override fun run() {
        background.execute(task)
    }

    companion object {
        private val background: ExecutorService = Executors.newCachedThreadPool { r ->
            Thread(r, "delayed-task").apply { isDaemon = true }
        }
    }
}
