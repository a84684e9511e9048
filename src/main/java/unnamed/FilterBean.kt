/*
 * A mutable filter description that is also a FilterResult, answering filterName from name and
 * applyToAll from checked.
 */
package unnamed

/**
 * One entry of the filter list: its name, its kind (0: a filter that ships with the app), the
 * package that names its resources, and whether it needs the subscription. [checked] is the filter
 * screen's "apply to all pages" switch at the moment the filter was chosen.
 */
class FilterBean : FilterResult {
    @JvmField
    var name: String? = null

    @JvmField
    var type: Int = 0

    @JvmField
    var packageName: String? = null

    @JvmField
    var needBuy: Boolean = false

    @JvmField
    var checked: Boolean = false

    /**
     * These are live getters: changing name or checked later changes what a FilterResult reader
     * sees.
     */
    override val filterName: String?
        get() = name

    override val applyToAll: Boolean
        get() = checked
}
