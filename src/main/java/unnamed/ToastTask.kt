/*
 * A DelayedTask whose run only forwards to the given runnable and does nothing when it is null;
 * showToast schedules it with the task's own delay.
 */
package unnamed

/**
 * A [DelayedTask] that runs [runnable], usually a toast. As with DelayedRunnable, the last two
 * arguments are the task's delay and mode (1: on the main thread); the two before them are not
 * used.
 */
class ToastTask(
    val runnable: Runnable?,
    @Suppress("UNUSED_PARAMETER") delay: Long,
    @Suppress("UNUSED_PARAMETER") flags: Int,
    delayMillis: Long,
    mode: Int
) : DelayedTask(delayMillis, mode) {
    override fun run() {
        runnable?.run()
    }

    /** Runs the toast after the task's own delay, in its mode. */
    fun showToast() = executeAfter(delayMillis)
}
