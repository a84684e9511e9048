package unnamed

/** Reports a named event with key/value parameters. */
interface EventReporter {
    fun logEvent(name: String, vararg params: String)
}
