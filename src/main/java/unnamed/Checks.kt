/*
 * Java-callable checks that return normally for a non-null value and otherwise hand the work to
 * NullChecks, which builds the exception that is thrown. checkExpressionNotNull and
 * checkNotNullExpressionValue take the same path. checkNotNullParameter and checkParameterNotNull
 * also share one path. Only checkParameterIsNotNull goes through NullChecks.parameterIae.
 * checkNotNull is the one check that builds its exception here.
 * throwUninitializedPropertyAccessException never returns normally, as its Nothing type shows.
 */
package unnamed

/** Null checks in the shape of Kotlin's `Intrinsics`; see [NullChecks] for the messages. */
object Checks {
    /** `a == b`, null-safe. */
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second

    /** Throws NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun checkExpressionNotNull(value: Any?, expression: String) = NullChecks.expression(value, expression)

    /** Throws a NullPointerException without a message when [value] is null. */
    @JvmStatic
    fun checkNotNull(value: Any?) {
        // The bare exception is passed through NullChecks.sanitize first, and whatever that
        // returns is what gets thrown, so it does not have to be the instance built here.
        if (value == null) throw NullChecks.sanitize(NullPointerException())
    }

    /** Throws NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun checkNotNullExpressionValue(value: Any?, expression: String) = NullChecks.expression(value, expression)

    /** Throws NullPointerException naming the caller when the parameter [value] is null. */
    @JvmStatic
    fun checkNotNullParameter(value: Any?, paramName: String) = NullChecks.parameter(value, paramName)

    /** Throws IllegalArgumentException naming the caller when the parameter [value] is null. */
    @JvmStatic
    fun checkParameterIsNotNull(value: Any?, paramName: String) = NullChecks.parameterIae(value, paramName)

    /** Throws NullPointerException naming the caller when the parameter [value] is null. */
    @JvmStatic
    fun checkParameterNotNull(value: Any?, paramName: String) = NullChecks.parameter(value, paramName)

    /** Always throws UninitializedPropertyAccessException for the lateinit [propertyName]. */
    @JvmStatic
    fun throwUninitializedPropertyAccessException(propertyName: String): Nothing =
        NullChecks.uninitialized(propertyName)
}
