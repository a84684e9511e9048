/*
 * Runs tasks synchronously, so execute returns only after the task has finished.
 */
package unnamed

import java.util.concurrent.Executor

/** Runs each task at once on the thread that hands it over. */
class ForegroundExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
