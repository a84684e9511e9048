/*
 * Java-visible fields that re-expose AppDispatchers' IO and background dispatchers, read once when
 * this object initialises.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatchers of [AppDispatchers]. */
object CoroutineDispatchers {
    @JvmField
    val IO: CoroutineDispatcher = AppDispatchers.IO

    @JvmField
    val background: CoroutineDispatcher = AppDispatchers.background
}
