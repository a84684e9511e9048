/*
 * One process-wide scope for Java and Kotlin; its work runs on Dispatchers.Default unless a launch
 * names another dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A scope that lives as long as the process; a failing child does not cancel the others. */
object ApplicationScope {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
