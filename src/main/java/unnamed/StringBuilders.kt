package unnamed

/** StringBuilder starters for Java callers. */
object StringBuilders {
    /** [prefix], [value] and [suffix] joined. */
    @JvmStatic
    fun concat(prefix: String?, value: Long, suffix: String?): String = "$prefix$value$suffix"

    /** A builder that starts with [text]. */
    @JvmStatic
    fun newBuilder(text: String?): StringBuilder = StringBuilder().append(text)

    /** A builder holding [first] then [second]. */
    @JvmStatic
    fun newBuilderOf(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

    /** A builder that starts with [text]. */
    @JvmStatic
    fun of(text: String?): StringBuilder = StringBuilder().append(text)

    /** A builder that starts with [text]. */
    @JvmStatic
    fun startWith(text: String?): StringBuilder = StringBuilder().append(text)
}
