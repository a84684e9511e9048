/*
 * A read-only view of a filter choice; FilterBean implements it.
 */
package unnamed

/** A chosen filter as the edit screen keeps it per page: which filter, and whether for all pages. */
interface FilterResult {
    val filterName: String?
    val applyToAll: Boolean
}
