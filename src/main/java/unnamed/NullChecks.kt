/*
 * Throws the same null-check exceptions that Kotlin-generated code would, with stack traces
 * trimmed so the top frame is the caller rather than this helper. The many public check and
 * require names are aliases over three internal paths: parameter, which finds the calling method
 * on the current stack, expression and uninitialized. Every built exception passes through
 * sanitize before it is thrown. checkClasses decides which frames count as helper frames, both
 * when naming the caller and when trimming.
 */
package unnamed

/**
 * Null checks in the shape of Kotlin's `Intrinsics`, with the same exceptions and messages. Parameter
 * checks name the calling method as Kotlin does, and the check frames are cut from the stack trace.
 */
object NullChecks {
    /**
     * Frames from any class listed here are skipped, both when naming the caller and when trimming
     * a trace.
     */
    private val checkClasses = setOf(
        NullChecks::class.java.name, Checks::class.java.name, RuntimeChecks::class.java.name
    )

    /** `a == b`, null-safe. */
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second

    /** Throws NullPointerException naming the caller when the parameter [value] is null. */
    @JvmStatic
    fun checkArgument(value: Any?, paramName: String) = parameter(value, paramName)

    /** Throws NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun checkExpression(value: Any?, expression: String) = expression(value, expression)

    /** Throws NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun checkExpressionNotNull(value: Any?, expression: String) = expression(value, expression)

    /** Throws NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun checkExpressionValue(value: Any?, expression: String) = expression(value, expression)

    /** Throws a NullPointerException without a message when [value] is null. */
    @JvmStatic
    fun checkNotNull(value: Any?) {
        // The exception is built here, so its trace starts at this frame, which sanitize then
        // cuts.
        if (value == null) throw sanitize(NullPointerException())
    }

    /** Throws NullPointerException([message]) when [value] is null. */
    @JvmStatic
    fun checkNotNull(value: Any?, message: String) {
        if (value == null) throw sanitize(NullPointerException(message))
    }

    /** Throws NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun checkNotNullExpressionValue(value: Any?, expression: String) = expression(value, expression)

    /** Throws NullPointerException naming the caller when the parameter [value] is null. */
    @JvmStatic
    fun checkNotNullParameter(value: Any?, paramName: String) = parameter(value, paramName)

    /** Throws NullPointerException naming the caller when the parameter [value] is null. */
    @JvmStatic
    fun checkParameter(value: Any?, paramName: String) = parameter(value, paramName)

    /** Throws NullPointerException naming the caller when the parameter [value] is null. */
    @JvmStatic
    fun checkParameterNotNull(value: Any?, paramName: String) = parameter(value, paramName)

    /** Throws NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun checkValueNotNull(value: Any?, expression: String) = expression(value, expression)

    /** Throws NullPointerException naming the caller when the parameter [value] is null. */
    @JvmStatic
    fun requireParam(value: Any?, paramName: String) = parameter(value, paramName)

    /** Throws NullPointerException("[expression] must not be null") when [value] is null. */
    @JvmStatic
    fun requireValue(value: Any?, expression: String) = expression(value, expression)

    /** Always throws a NullPointerException (the `!!` failure). */
    @JvmStatic
    fun throwNpe(): Nothing = throw sanitize(NullPointerException())

    /** Always throws UninitializedPropertyAccessException for the lateinit [propertyName]. */
    @JvmStatic
    fun throwUninitialized(propertyName: String): Nothing = uninitialized(propertyName)

    /** Kotlin's parameter check: NullPointerException naming the calling method and [paramName]. */
    internal fun parameter(value: Any?, paramName: String) {
        // The message is built before the exception, so the stack walk in parameterMessage is not
        // part of the new trace.
        if (value == null) throw sanitize(NullPointerException(parameterMessage(paramName)))
    }

    /** Kotlin's old parameter check: the same message in an IllegalArgumentException. */
    internal fun parameterIae(value: Any?, paramName: String) {
        // Uses the same caller lookup as parameter; only the exception type differs.
        if (value == null) throw sanitize(IllegalArgumentException(parameterMessage(paramName)))
    }

    private fun parameterMessage(paramName: String): String {
        // On Android, Thread.getStackTrace begins with frames of Thread itself and of
        // dalvik.system classes. Those are skipped along with the check frames, so the first frame
        // left is the method that called the check.
        val caller = Thread.currentThread().stackTrace.firstOrNull {
            it.className !in checkClasses && it.className != Thread::class.java.name &&
                !it.className.startsWith("dalvik.system.")
        }
        // For a call from Foo.bar with paramName x, this reads: method Foo.bar, parameter x. If no
        // frame is left, both names print as null.
        return "Parameter specified as non-null is null: method ${caller?.className}.${caller?.methodName}, parameter $paramName"
    }

    /** Kotlin's platform-expression check. */
    internal fun expression(value: Any?, expression: String) {
        // For example, a null value with expression getName(...) gives the message "getName(...)
        // must not be null".
        if (value == null) throw sanitize(NullPointerException("$expression must not be null"))
    }

    /** Kotlin's lateinit failure. */
    internal fun uninitialized(propertyName: String): Nothing =
        throw sanitize(UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized"))

    /** Drops the check frames from the top of [error]'s stack trace, as Kotlin does. */
    internal fun <T : Throwable> sanitize(error: T): T {
        val trace = error.stackTrace
        // For a trace of NullChecks.parameter, NullChecks.checkParameter, Foo.bar, this gives 2,
        // and Foo.bar becomes the top frame. It is 0 when no check frame is on top and -1 when
        // every frame is one.
        val first = trace.indexOfFirst { it.className !in checkClasses }
        // The first > 0 test leaves the trace as it is in both the 0 and the -1 case, so an
        // all-check trace is never emptied.
        if (first > 0) error.stackTrace = trace.copyOfRange(first, trace.size)
        return error
    }
}
