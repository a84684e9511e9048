/*
 * Adapts a plain Runnable to DelayedTask; with a null runnable, the task does nothing when it
 * runs.
 */
package unnamed

/**
 * A [DelayedTask] that runs [runnable]. As with DelayedRunnable, the last two arguments are the
 * task's delay and mode; the two before them are not used.
 */
class ScheduledTask(
    val runnable: Runnable?,
    @Suppress("UNUSED_PARAMETER") delay: Long,
    @Suppress("UNUSED_PARAMETER") flags: Int,
    delayMillis: Long,
    mode: Int
) : DelayedTask(delayMillis, mode) {
    override fun run() {
        runnable?.run()
    }
}
