/*
 * Int ranges with a hand-written iterator. IntSpan and IntSpans.until describe the bounds, and
 * SteppedIntIterator yields them, ending exactly at last. Example: until(2, 5) gives 2, 3, 4.
 */
package unnamed

/** The ints from [first] to [last], both included, stepping by one. */
class IntSpan(@JvmField val first: Int, @JvmField val last: Int) : Iterable<Int> {
    override fun iterator(): SteppedIntIterator = SteppedIntIterator(first, last, 1)
}

object IntSpans {
    /** The ints from [start] up to, not including, [end]. */
    @JvmStatic
    fun until(start: Int, end: Int): IntSpan = IntSpan(start, end - 1)
}

/** An iterator of ints that reads without boxing. */
abstract class PrimitiveIntIterator : IntIterator()

/** Walks from first to last by step; [hasNext] is read directly by Java callers. */
class SteppedIntIterator(first: Int, private val last: Int, private val step: Int) : PrimitiveIntIterator() {
    @JvmField
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * An empty walk starts at last, so the first nextInt meets the last-value check and throws.
     * Example: first 5, last 4 gives hasNext false and next 4.
     */
    private var next = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // The walk stops on equality, so next is never stepped past last, and last = Int.MAX_VALUE
        // ends without overflow. With step 1, a non-empty walk always reaches last.
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
