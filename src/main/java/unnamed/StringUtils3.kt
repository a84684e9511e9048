package unnamed

/** String building helpers. */
object StringUtils3 {
    /** Appends each part to the builder ("null" for a null part) and returns the text. */
    @JvmStatic
    fun concatParts(builder: StringBuilder, vararg parts: String?): String {
        for (part in parts) builder.append(part)
        return builder.toString()
    }
}
