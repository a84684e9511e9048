package unnamed

/** Kotlin map and join functions for Java callers. */
object CollectionHelpers {
    /** A HashMap of [pairs]. */
    @JvmStatic
    fun <K, V> hashMapOf(vararg pairs: Pair<K, V>): HashMap<K, V> = kotlin.collections.hashMapOf(*pairs)

    /** Kotlin's `joinToString` with a default mask; see [CollectionUtils.joinToString]. */
    @JvmStatic
    fun <T> joinToString(
        items: Iterable<T>, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?,
        limit: Int, truncated: CharSequence?, transform: ((T) -> CharSequence)?, mask: Int
    ): String = CollectionUtils.joinToString(items, separator, prefix, postfix, limit, truncated, transform, mask)

    /** A read-only map of [pairs]; later keys win. */
    @JvmStatic
    fun <K, V> toMap(pairs: Iterable<Pair<K, V>>): Map<K, V> = pairs.toMap()
}
