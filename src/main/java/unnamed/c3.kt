package unnamed

/** Kotlin's null checks (its `Intrinsics`) under the short names the Java files call them by. */
@Suppress("ClassName", "NonAsciiCharacters")
object c3 {
    /** The parameter check: NullPointerException naming the calling method and [paramName]. */
    @JvmStatic
    fun ส(value: Any?, paramName: String) = NullChecks.parameter(value, paramName)

    /** The parameter check: NullPointerException naming the calling method and [paramName]. */
    @JvmStatic
    fun ถ(value: Any?, paramName: String) = NullChecks.parameter(value, paramName)

    /** NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun ด(value: Any?, expression: String) = NullChecks.expression(value, expression)

    /** NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun ฮ(value: Any?, expression: String) = NullChecks.expression(value, expression)

    /** `a == b`, null-safe. */
    @JvmStatic
    fun ว(first: Any?, second: Any?): Boolean = first == second

    /** A NullPointerException without a message when [value] is null. */
    @JvmStatic
    fun ศ(value: Any?) = NullChecks.checkNotNull(value)

    /** Always throws a NullPointerException (the `!!` failure). */
    @JvmStatic
    fun อ(): Nothing = NullChecks.throwNpe()
}
