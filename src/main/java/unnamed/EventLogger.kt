/*
 * Turns a flat parameter list into a named event, writes it to logcat and passes it to every
 * registered sink. All public entry points end in emit. The vararg forms go through record, which
 * decides whether the first parameter is a group label; the grouped forms pass the label directly.
 * Sinks sit in one list shared across threads.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Records the app's analytics events. Each event is written to logcat at debug level and handed to
 * every registered [Sink], the hook through which the analytics layer receives them.
 *
 * Callers pass a flat parameter list. An even list is key/value pairs:
 * `log("edit_button_click", "action", "edit_add_button_click")` gives {action=edit_add_button_click}.
 * An odd list starts with a group label, then pairs: `log("as", "history_banner_fill", "unitid",
 * "ad6")` gives group history_banner_fill and {unitid=ad6}. Values are turned into strings, null
 * into "null".
 */
object EventLogger {
    private const val TAG = "EventLogger"

    /** One recorded event; [params] keep the callers' order, and a repeated key keeps its last value. */
    class Event(@JvmField val name: String, @JvmField val group: String?, @JvmField val params: Map<String, String>) {
        override fun toString(): String = if (group == null) "$name $params" else "$name[$group] $params"
    }

    /** Receives every recorded event, on the thread that logged it. */
    fun interface Sink {
        fun onEvent(event: Event)
    }

    /**
     * Copy-on-write, so emit can iterate without a lock while another thread adds or removes a
     * sink; each dispatch works on a snapshot.
     */
    private val sinks = CopyOnWriteArrayList<Sink>()

    /** Adds [sink] once; later events reach it too. */
    @JvmStatic
    fun addSink(sink: Sink) {
        sinks.addIfAbsent(sink)
    }

    @JvmStatic
    fun removeSink(sink: Sink) {
        sinks.remove(sink)
    }

    @JvmStatic
    fun logEvent(event: String, vararg params: Any?) = record(event, params.asList())

    /** Same as [logEvent]. */
    @JvmStatic
    fun log(event: String, vararg params: Any?) = record(event, params.asList())

    /** Java shape `logEvent(event, group, pairs)`: the pairs come as one array after the group label. */
    @JvmStatic
    fun logEvent(event: String, group: String, params: Array<out String?>) = emit(event, group, params.asList())

    /** An event whose key/value pairs are filed under [group]. */
    @JvmStatic
    fun logGroupedEvent(event: String, group: String, vararg params: String?) = emit(event, group, params.asList())

    /** Same as [logGroupedEvent]; the ad layer's name for it. */
    @JvmStatic
    fun eventBD(event: String, group: String, vararg params: String?) = emit(event, group, params.asList())

    private fun record(event: String, params: List<Any?>) {
        // With an odd count, the first element becomes the group through toString, so a null label
        // becomes "null". Zero parameters is even and gives an event with no group and an empty
        // map.
        if (params.size % 2 == 1) emit(event, params[0].toString(), params.subList(1, params.size))
        else emit(event, null, params)
    }

    /** An unpaired last key is kept with an empty value. */
    private fun emit(event: String, group: String?, pairs: List<Any?>) {
        val map = LinkedHashMap<String, String>()
        // Keys sit at even indices. A repeated key overwrites the value but keeps its first
        // position, as LinkedHashMap does; [a, 1, b] gives {a=1, b=}.
        for (i in pairs.indices step 2) {
            map[pairs[i].toString()] = if (i + 1 < pairs.size) pairs[i + 1].toString() else ""
        }
        val recorded = Event(event, group, map)
        Log.d(TAG, recorded.toString())
        for (sink in sinks) {
            // Analytics must never break the screen that logs: a failing sink is reported and skipped.
            try {
                sink.onEvent(recorded)
            } catch (e: RuntimeException) {
                Log.w(TAG, "sink failed for ${recorded.name}", e)
            }
        }
    }
}
