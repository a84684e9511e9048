package unnamed

/** List helpers. */
object ListUtils {
    /** The distinct elements of [items], in their order. */
    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()

    /** The element at [index], or null outside the list. */
    @JvmStatic
    fun <T> getItem(items: List<T>, index: Int): T? = items.getOrNull(index)

    /** The element at [index], or null outside the list. */
    @JvmStatic
    fun <T> getOrNull(items: List<T>, index: Int): T? = items.getOrNull(index)

    /** Throws ArithmeticException for an index that overflowed Int. */
    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

    /** A new HashSet of [items]. */
    @JvmStatic
    fun <T> toHashSet(items: Iterable<T>): HashSet<T> = items.toHashSet()

    /** A new ArrayList of [elements]. */
    @JvmStatic
    fun <T> toList(elements: Array<out T>): ArrayList<T> = arrayListOf(*elements)

    /** A read-only copy of [items]. */
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    /** A new mutable list of [items]. */
    @JvmStatic
    fun <T> toMutableList(items: Collection<T>): MutableList<T> = items.toMutableList()
}
