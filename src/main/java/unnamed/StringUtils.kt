package unnamed

import android.util.Base64

/**
 * Kotlin string functions for Java callers. The `mask` arguments follow Kotlin's default-argument
 * convention: bit n set means value parameter n (after the receiver) takes its default.
 */
object StringUtils {
    /** [first] followed by [second]; a null part reads "null". */
    @JvmStatic
    fun concatTwo(first: String?, second: String?): String = "$first$second"

    /** The three parts joined; a null part reads "null". */
    @JvmStatic
    fun concatThree(first: String?, second: String?, third: String?): String = "$first$second$third"

    /** Base64 of [bytes] with Android's default flags (lines wrapped every 76 characters). */
    @JvmStatic
    fun encodeToBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.DEFAULT)

    /** Index of [string] in [text] from [startIndex], or -1. */
    @JvmStatic
    fun indexOf(text: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
        text.indexOf(
            string,
            if (mask and 2 != 0) 0 else startIndex,
            if (mask and 4 != 0) false else ignoreCase
        )

    /** True when [text] is empty or only whitespace. */
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    /** [text] without leading and trailing whitespace. */
    @JvmStatic
    fun normalize(text: String): CharSequence = text.trim()

    /** The decimal int in [text], or null when it is not one. */
    @JvmStatic
    fun parseIntOrNull(text: String): Int? = text.toIntOrNull()

    /** The decimal long in [text], or null when it is not one. */
    @JvmStatic
    fun parseLong(text: String): Long? = text.toLongOrNull()

    /** [text] without [suffix] when it ends with it. */
    @JvmStatic
    fun removeSuffix(text: String, suffix: CharSequence): String = text.removeSuffix(suffix)

    /** [text] with every [oldValue] replaced by [newValue]. */
    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String, ignoreCase: Boolean, mask: Int): String =
        text.replace(oldValue, newValue, if (mask and 4 != 0) false else ignoreCase)

    /** [text] without leading and trailing whitespace. */
    @JvmStatic
    fun sanitize(text: String): CharSequence = text.trim()

    /** [text] split at any of [delimiters], with at most [limit] parts (0: no limit). */
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>, ignoreCase: Boolean, limit: Int, mask: Int): List<String> =
        text.split(
            *delimiters,
            ignoreCase = if (mask and 2 != 0) false else ignoreCase,
            limit = if (mask and 4 != 0) 0 else limit
        )

    /** True when [text] starts with [prefix]. */
    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    /** True when [text] starts with [prefix]. */
    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean, mask: Int): Boolean =
        text.startsWith(prefix, if (mask and 2 != 0) false else ignoreCase)

    /** The decimal long in [text], or null when it is not one. */
    @JvmStatic
    fun toLongOrNull(text: String): Long? = text.toLongOrNull()

    /** [text] without leading and trailing whitespace. */
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}
