package unnamed

/**
 * What a screen hands the filter screen on channel `gieyqbnvn_sbtc`: [path] is the page to filter
 * (its cropped source), [name] the page as it is shown now, and [key] the name of the filter the
 * page carries (null for none).
 */
class FilterEvent(val path: String?, val name: String?, val key: String?)
