/*
 * Java sees this as the static DelayedTaskSchedule.schedule(task), which runs the task with its
 * own delay.
 */
@file:JvmName("DelayedTaskSchedule")

package unnamed

/**
 * Runs the task the way its own mode says, after its own delay (DelayedTask.executeAfter with
 * [DelayedTask.delayMillis]).
 */
fun DelayedTask.schedule() {
    DelayedTask.executeAfterDefaults(this, 0L, 1, null)
}
