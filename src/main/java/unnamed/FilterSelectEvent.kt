package unnamed

/**
 * The filter screen's answer: the chosen [filter] (null: the original picture) and, when that is
 * the filter the page already carries, [signPath], the page as it is shown now, to keep as it is.
 */
class FilterSelectEvent(val signPath: String?, val filter: FilterBean?)
