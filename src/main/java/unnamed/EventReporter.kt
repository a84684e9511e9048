/*
 * Declares a vararg event reporter, plus a static helper that drains an iterator fully and hands
 * the strings to EventLogger, whose odd/even rule decides grouping.
 */
package unnamed

/** Reports a named event with key/value parameters. */
interface EventReporter {
    fun logEvent(name: String, vararg params: String)

    companion object {
        /** Logs [event] with the key/value strings [params] yields, in order, to the event log. */
        @JvmStatic
        fun report(event: String, params: Iterator<String?>) {
            EventLogger.logEvent(event, *params.asSequence().toList().toTypedArray())
        }
    }
}
