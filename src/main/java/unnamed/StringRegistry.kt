/*
 * Keeps each registered string once, in first-registration order. Strings may be read and
 * registered from any thread.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/** Strings the code registers while loading its classes, kept as given (encoded ones stay encoded). */
object StringRegistry {
    @JvmField
    val values = CopyOnWriteArrayList<String>()

    @JvmStatic
    fun register(value: String) {
        values.addIfAbsent(value)
    }
}
