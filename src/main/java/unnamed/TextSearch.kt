package unnamed

/** Text look-ups in the shape the Java callers use. */
object TextSearch {
    /** Whether [text] contains [other]; [mask], the callers' mark of defaulted arguments, changes nothing. */
    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean, mask: Int): Boolean =
        text.contains(other, ignoreCase)
}
