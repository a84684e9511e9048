/*
 * Defines the config contract. Subclasses implement fetching, activation, defaults and value
 * lookup. The base class keeps what they share: the listener, the verbose flag and the
 * configLoaded signal. The extra getters are aliases for getValue and getBoolean.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The remote config the app reads its switches from (EventTracker.config): values by key, with
 * the defaults the app sets holding wherever the remote side has none.
 */
abstract class MemoryAccessor {

    /** Hears what the config does (log) and the events it reports (trackEvent). */
    interface ConfigListener {
        fun log(message: String)
        fun trackEvent(event: String, vararg args: String)
    }

    /** One value and where it came from: 0 the static default, 1 a default the app set, 2 remote. */
    interface PurchaseDetail {
        fun getSource(): Int

        /** The value as text; [defaultValue] when it cannot be read, after telling [onError]. */
        fun asString(defaultValue: String, onError: ((Exception) -> Any?)?): String
    }

    /**
     * Null until set, and while it is null, trackEvent drops events without notice.
     */
    @JvmField
    var listener: ConfigListener? = null

    @JvmField
    var verbose: Boolean = false

    /** Posted each time fetched values become active. */
    @JvmField
    val configLoaded = MutableLiveData<Any?>()

    abstract fun fetch(configListener: ConfigListener, verboseMode: Boolean)
    abstract fun fetchAndActivate()
    abstract fun getValue(key: String): PurchaseDetail
    abstract fun setDefaults(map: Map<String, Any>)
    abstract fun getBoolean(key: String): Boolean

    /**
     * Passes the event and its arguments to the listener unchanged, when there is one.
     */
    fun trackEvent(event: String, vararg args: String) {
        listener?.trackEvent(event, *args)
    }

    fun isEnabled(key: String): Boolean = getBoolean(key)

    fun getPurchaseDetail(key: String): PurchaseDetail = getValue(key)

    fun getDetail(key: String): PurchaseDetail = getValue(key)
}
