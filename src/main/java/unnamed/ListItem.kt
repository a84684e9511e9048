package unnamed

/**
 * One row of a list: [viewType] is the row's layout, [data] what it shows. A row whose
 * [selected] is null cannot be selected.
 */
open class ListItem<T>(
    val viewType: Int,
    val data: T,
    var id: Long = 0L,
    var selected: Boolean? = null
)
