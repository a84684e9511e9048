/*
 * getAndIncrement returns the current value before adding one, so the first id is 1, then 2, and
 * concurrent callers never get the same id.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** Ids for views made in code: the counter hands out the next free one. */
object ViewIds {
    /** Starts above aapt's range of 0x7f?????? ids' low part, like View.generateViewId. */
    @JvmStatic
    val idCounter = AtomicInteger(1)

    @JvmStatic
    fun next(): Int = idCounter.getAndIncrement()
}
