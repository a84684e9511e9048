package unnamed

/** Starts [DelayedTask]s. */
object TaskScheduler {
    /** Runs [task] after its own delayMillis, in its mode. */
    @JvmStatic
    fun post(task: DelayedTask) = task.schedule()

    /** Same as [DelayedTask.executeAfterDefaults]: bit 1 of [mask] swaps [delay] for the task's own. */
    @JvmStatic
    fun schedule(task: DelayedTask, delay: Long, mask: Int, ignored: Any?) =
        DelayedTask.executeAfterDefaults(task, delay, mask, ignored)
}
