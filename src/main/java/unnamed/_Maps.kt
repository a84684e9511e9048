/*
 * Turns pairs into a map for Java callers; a later duplicate key wins.
 */
package unnamed

/** Map helpers in the shape the Java callers use. */
object _Maps {
    @JvmStatic
    fun <K, V> toMap(pairs: Iterable<Pair<K, V>>): Map<K, V> = pairs.toMap()
}
