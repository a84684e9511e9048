package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Coroutine dispatchers used by the app. */
object AppDispatchers {
    /** For blocking disk and network work. */
    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO

    /** Off-main work such as database reads and writes; the IO pool. */
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}
