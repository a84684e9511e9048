/*
 * A single callback that gets the preference store, the key and both type codes for a read whose
 * stored type differs.
 */
package unnamed

/**
 * Told when a stored value has another type than the one asked for; returning true means it was
 * dealt with, so PrefsManager neither throws nor logs.
 */
interface TypeMismatchListener {
    fun onTypeMismatch(sp: PrefsManager.PrefsBase, key: String, requestType: Int, actualType: Int): Boolean
}
