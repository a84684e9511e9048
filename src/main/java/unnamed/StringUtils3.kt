/*
 * Small joining helpers for Java callers. Most append their arguments to a new or given
 * StringBuilder or StringBuffer, then return either the builder, for more appends, or its finished
 * text. Null parts are written as "null", following StringBuilder.append and string templates.
 * Capacity arguments only presize a builder and never limit what it holds. A builder passed in is
 * changed in place, so its earlier text becomes part of the result. Alongside the joins are two
 * helpers that run two Kotlin-style null checks before putting a preference or making a toast,
 * integer arithmetic with truncating division, and date formatting in the default locale.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.widget.RelativeLayout
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** String building helpers. */
object StringUtils3 {
    /** Appends each part to the builder ("null" for a null part) and returns the text. */
    @JvmStatic
    fun concatParts(builder: StringBuilder, vararg parts: String?): String {
        // An empty parts list appends nothing. A builder holding "a" with parts ("b", null) ends
        // as "abnull", and the caller's builder keeps that text afterwards.
        for (part in parts) builder.append(part)
        // The result is the builder's whole text, including anything it held before the call.
        return builder.toString()
    }

    /** Appends the three parts to [builder] and returns its text. */
    @JvmStatic
    fun appendAll(builder: StringBuilder, first: String?, second: String?, third: String?): String =
        builder.append(first).append(second).append(third).toString()

    /** Appends [value] and [suffix] to [builder] and returns its text. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, suffix: String?): String =
        builder.append(value).append(suffix).toString()

    /** [prefix] followed by [value], built in a builder of the given [capacity]. */
    @JvmStatic
    fun appendInt(capacity: Int, prefix: String?, value: Int): String =
        StringBuilder(capacity).append(prefix).append(value).toString()

    /** Appends [key], [separator], [value] and [end] to [buffer]; returns the buffer. */
    @JvmStatic
    fun appendPair(buffer: StringBuffer, key: String?, separator: String?, value: String?, end: String?): StringBuffer =
        buffer.append(key).append(separator).append(value).append(end)

    /** Appends [value] and [suffix] to [builder] and returns its text. */
    @JvmStatic
    fun appendValue(builder: StringBuilder, value: String?, suffix: String?): String =
        builder.append(value).append(suffix).toString()

    /** A builder that starts with the key [prefix]. */
    @JvmStatic
    fun buildKey(prefix: String?): StringBuilder = StringBuilder().append(prefix)

    /** The key [prefix] followed by [suffix], e.g. ("cm_bct_", 2) gives "cm_bct_2". */
    @JvmStatic
    fun buildKey(prefix: String?, suffix: Int): String = "$prefix$suffix"

    /** A builder of the given [capacity] holding the four parts in order. */
    @JvmStatic
    fun buildString(capacity: Int, first: String?, second: String?, third: String?, fourth: String?): StringBuilder =
        StringBuilder(capacity).append(first).append(second).append(third).append(fourth)

    /** A builder that starts with [text]. */
    @JvmStatic
    fun builderOf(text: String?): StringBuilder = StringBuilder().append(text)

    /**
     * Checks the two named non-null parameters as Kotlin does (NullPointerException naming the
     * parameter), then puts [prefKey] = [prefValue] into [editor].
     */
    @JvmStatic
    fun checkAndPutString(
        key: Any?, keyName: String, value: Any?, valueName: String,
        editor: SharedPreferences.Editor, prefKey: String?, prefValue: String?
    ): SharedPreferences.Editor {
        // The checked values are separate from prefKey and prefValue, which may be null. A failed
        // check throws before anything is put, so the editor is left unchanged; for example, a
        // non-null key with a null value throws naming valueName.
        NullChecks.checkNotNullParameter(key, keyName)
        // The key is checked before the value, so when both are null the error names keyName.
        NullChecks.checkNotNullParameter(value, valueName)
        // putString only stages the pair. The caller must still commit or apply the returned
        // editor for it to be stored.
        return editor.putString(prefKey, prefValue)
    }

    /** MPEG audio frame length in bytes: `coefficient * bitrate / sampleRate + padding`. */
    @JvmStatic
    fun computeFrameLength(first: Int, second: Int, sampleRate: Int, padding: Int): Int =
        first * second / sampleRate + padding

    /** [first] followed by [second]; null reads "null". */
    @JvmStatic
    fun concat(first: String?, second: Any?): String = "$first$second"

    /** The three parts joined; null reads "null". */
    @JvmStatic
    fun concat(first: String?, second: String?, third: String?): String = "$first$second$third"

    /** `prefix + value + middle + size`, built in a builder of the given [capacity]. */
    @JvmStatic
    fun concat(capacity: Int, prefix: String?, value: Int, middle: String?, size: Int): String =
        StringBuilder(capacity).append(prefix).append(value).append(middle).append(size).toString()

    /** [prefix] followed by [value]. */
    @JvmStatic
    fun concatInt(prefix: String?, value: Int): String = "$prefix$value"

    /** A builder holding [first] then [second]. */
    @JvmStatic
    fun concatToBuilder(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

    /** [first], [separator] and [second] joined, e.g. ("new", '_', "show") gives "new_show". */
    @JvmStatic
    fun concatWith(first: String?, separator: Char, second: String?): String = "$first$separator$second"

    /** The five parts joined, e.g. ("admob", "_[", "id", "]_", "show") gives "admob_[id]_show". */
    @JvmStatic
    fun concatWithBrackets(first: String?, open: String?, middle: String?, close: String?, last: String?): String =
        "$first$open$middle$close$last"

    /** RelativeLayout params of the given size with the layout [rule] (13: CENTER_IN_PARENT) set. */
    @JvmStatic
    fun createCenteredParams(width: Int, height: Int, rule: Int): RelativeLayout.LayoutParams =
        RelativeLayout.LayoutParams(width, height).apply { addRule(rule) }

    /**
     * Checks the two named non-null parameters as Kotlin does, then makes a short toast of [text]
     * in [context]; the toast is not shown.
     */
    @JvmStatic
    fun createToast(
        owner: Context?, checkedContext: Any?, contextName: String, checkedText: Any?, textName: String,
        context: Context?, text: CharSequence?
    ): Toast {
        // As in checkAndPutString, the checked values are not the ones used below, and a failed
        // check throws before any toast is made.
        NullChecks.checkNotNullParameter(checkedContext, contextName)
        // When both checked values are null, the error names contextName, because that check comes
        // first.
        NullChecks.checkNotNullParameter(checkedText, textName)
        // A null context falls back to owner, and the toast is returned unshown for the caller to
        // show.
        return Toast.makeText(context ?: owner, text, Toast.LENGTH_SHORT)
    }

    /** [millis] formatted with the date [pattern] in the default locale and time zone. */
    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /** Grown array capacity: `size * multiplier / divisor + extra`. */
    @JvmStatic
    fun growCapacity(size: Int, multiplier: Int, divisor: Int, extra: Int): Int = size * multiplier / divisor + extra

    /** A builder that starts with [text]. */
    @JvmStatic
    fun newBuilder(text: String?): StringBuilder = StringBuilder().append(text)

    /** A builder holding [prefix], [value] and [suffix]. */
    @JvmStatic
    fun newBuilderWith(prefix: String?, value: Int, suffix: String?): StringBuilder =
        StringBuilder().append(prefix).append(value).append(suffix)

    /** A builder that starts with [text]. */
    @JvmStatic
    fun newStringBuilder(text: String?): StringBuilder = StringBuilder().append(text)

    /** Adds the length of [text] to [length], for sizing a builder. */
    @JvmStatic
    fun pad(text: String, length: Int): Int = text.length + length

    /** A builder that starts with [text]. */
    @JvmStatic
    fun start(text: String?): StringBuilder = StringBuilder().append(text)

    /** A builder that starts with [text]. */
    @JvmStatic
    fun startBuilder(text: String?): StringBuilder = StringBuilder().append(text)
}
