package unnamed

/**
 * Kotlin collection functions for Java callers. The `mask` arguments follow Kotlin's
 * default-argument convention: bit n set means value parameter n takes its default.
 */
object CollectionUtils {
    /** Adds all [elements] to [collection]; true when it changed. */
    @JvmStatic
    fun <T> addAll(collection: MutableCollection<in T>, elements: Array<out T>): Boolean = collection.addAll(elements)

    /** True when [items] holds [element]. */
    @JvmStatic
    fun <T> contains(items: Iterable<T>, element: T): Boolean = items.contains(element)

    /** The element at [index]; throws IndexOutOfBoundsException outside the list. */
    @JvmStatic
    fun <T> elementAt(items: List<T>, index: Int): T = items.elementAt(index)

    /** An empty read-only map. */
    @JvmStatic
    fun <K, V> emptyMap(): Map<K, V> = kotlin.collections.emptyMap()

    /** [millis] formatted with the date [pattern] in the default locale and time zone. */
    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = StringUtils3.formatDate(millis, pattern)

    /** The element at [index], or null outside the list. */
    @JvmStatic
    fun <T> getItem(items: List<T>, index: Int): T? = items.getOrNull(index)

    /** The element at [index], or null outside the list. */
    @JvmStatic
    fun <T> getOrNull(items: List<T>, index: Int): T? = items.getOrNull(index)

    /** Kotlin's `joinToString`; defaults: ", ", "", "", -1 (no limit), "...", no transform. */
    @JvmStatic
    fun <T> joinToString(
        items: Iterable<T>, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?,
        limit: Int, truncated: CharSequence?, transform: ((T) -> CharSequence)?, mask: Int
    ): String = items.joinToString(
        if (mask and 1 != 0) ", " else separator!!,
        if (mask and 2 != 0) "" else prefix!!,
        if (mask and 4 != 0) "" else postfix!!,
        if (mask and 8 != 0) -1 else limit,
        if (mask and 16 != 0) "..." else truncated!!,
        if (mask and 32 != 0) null else transform
    )

    /** The last element; throws NoSuchElementException when the list is empty. */
    @JvmStatic
    fun <T> last(items: List<T>): T = items.last()

    /** A LinkedHashMap of [pairs], in order. */
    @JvmStatic
    fun <K, V> linkedMapOf(vararg pairs: Pair<K, V>): LinkedHashMap<K, V> = kotlin.collections.linkedMapOf(*pairs)

    /** A read-only map of [pairs], in order. */
    @JvmStatic
    fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> = kotlin.collections.mapOf(*pairs)

    /** A read-only map of the one [pair]. */
    @JvmStatic
    fun <K, V> mapOfPairs(pair: Pair<K, V>): Map<K, V> = kotlin.collections.mapOf(pair)

    /** A new mutable list of [elements]. */
    @JvmStatic
    fun <T> mutableListOf(vararg elements: T): MutableList<T> = kotlin.collections.mutableListOf(*elements)

    /** Throws ArithmeticException for an index that overflowed Int. */
    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

    /** A new ArrayList of [elements]. */
    @JvmStatic
    fun <T> toArrayList(vararg elements: T): ArrayList<T> = arrayListOf(*elements)

    /** A read-only copy of [items]. */
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()
}
