package unnamed

/** Text checks the word reader uses on file names. */
object IntParser {
    /** Whether [text] ends with [suffix]; bit 2 of [mask] compares case-sensitively. */
    @JvmStatic
    fun endsWith(text: String, suffix: String, ignoreCase: Boolean, mask: Int): Boolean =
        text.endsWith(suffix, if (mask and 2 != 0) false else ignoreCase)
}
