/*
 * A remote config that holds only defaults, kept as strings in a concurrent map. Every read comes
 * from that map, and nothing is ever fetched.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The remote config when the remote service could not be set up ([error] says why): it answers
 * with the defaults the app sets and never has a fetched value. A fetch reports failure to the
 * listener, as a fetch that cannot reach the service does.
 */
class SafeMemoryAccessor(@JvmField val error: Exception?) : MemoryAccessor() {

    private val defaults = ConcurrentHashMap<String, String>()

    override fun fetch(configListener: ConfigListener, verboseMode: Boolean) {
        // Only the listener and the verbose flag are kept, and no request goes out.
        listener = configListener
        verbose = verboseMode
    }

    override fun fetchAndActivate() {
        listener?.log("fetch and activate failure: $error")
        // The error's text goes with the remote_config event, and is "null" when no error was
        // given.
        trackEvent("remote_config", "state", "false", "error", error.toString(), "time", "<1")
    }

    override fun getValue(key: String): PurchaseDetail {
        val value = defaults[key]
        return object : PurchaseDetail {
            /**
             * A key with a default set reports the default source, and any other key reports the
             * static source.
             */
            override fun getSource(): Int = if (value != null) SOURCE_DEFAULT else SOURCE_STATIC

            override fun asString(defaultValue: String, onError: ((Exception) -> Any?)?): String = value ?: ""
        }
    }

    override fun setDefaults(map: Map<String, Any>) {
        for ((key, value) in map) {
            // Byte arrays are decoded as text in the platform charset, and everything else is
            // stored through toString, so 5 is stored as "5".
            defaults[key] = if (value is ByteArray) String(value) else value.toString()
        }
    }

    /** "true", "1", "yes"... are true; a missing or other value is false. */
    override fun getBoolean(key: String): Boolean {
        val value = defaults[key] ?: return false
        // Matched case-insensitively against the whole string: "TRUE" and "Y" are true, while "
        // true" and "2" are false.
        return TRUE_PATTERN.matches(value)
    }

    companion object {
        const val SOURCE_STATIC = 0
        const val SOURCE_DEFAULT = 1
        private val TRUE_PATTERN = Regex("^(1|true|t|yes|y|on)$", RegexOption.IGNORE_CASE)
    }
}
