package unnamed

/** List helpers. */
object ListUtils {
    /** The distinct elements of [items], in their order. */
    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()
}
