package unnamed

/**
 * Kotlin's string tests under the short name the code calls them by, in their Java form with
 * defaults: bit 2 of mask takes the default ignoreCase, false.
 */
object d5 {
    /** [text] contains [other]. */
    @JvmStatic
    fun ฮ(text: CharSequence, other: CharSequence, ignoreCase: Boolean, mask: Int): Boolean =
        text.contains(other, if (mask and 2 != 0) false else ignoreCase)

    /** [text] starts with [prefix]. */
    @JvmStatic
    fun รห(text: String, prefix: String, ignoreCase: Boolean, mask: Int): Boolean =
        text.startsWith(prefix, if (mask and 2 != 0) false else ignoreCase)
}
