/*
 * Keeps one channel per key, created lazily in a concurrent map, so the same key always yields the
 * same LiveData instance from any thread and under any accessor name. The typed accessors only
 * cast; the stored element type is never checked, so callers that share a key must agree on its
 * type.
 */
package unnamed

import unnamed.LiveDataBusHolder.Channel
import java.util.concurrent.ConcurrentHashMap

/**
 * String-keyed channels that screens talk over. Every name for a key (with, channel, getChannel,
 * of) returns the same [Channel] (a MutableLiveData), whatever type the caller asks for.
 *
 * Delivery: observeForever is sticky, so a screen that a caller posts to and then opens gets the
 * posted value when it subscribes (FilterFragment, CropFragment, ImagePickerDialogFragment).
 * Lifecycle-bound observe gets only values set after it subscribes, so a screen created later does
 * not replay an old event (an old "needtocloseeditfragment" would close a new EditFragment at once).
 */
class LiveDataBus private constructor() {
    private val channels = ConcurrentHashMap<String, Channel<Any?>>()

    fun with(key: String): Channel<Any?> = find(key)

    @JvmName("withTyped")
    fun <T> with(key: String): Channel<T> = find(key)

    fun channel(key: String): Channel<Any?> = find(key)

    @JvmName("channelTyped")
    fun <T> channel(key: String): Channel<T> = find(key)

    fun getChannel(key: String): Channel<Any?> = find(key)

    fun <T> of(key: String): Channel<T> = find(key)

    /**
     * When two threads race, ConcurrentHashMap's getOrPut may build a spare Channel, but only one
     * is stored and returned. Because of the unchecked cast, a wrong T fails only where a value is
     * read as that type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> find(key: String): Channel<T> = channels.getOrPut(key) { Channel() } as Channel<T>

    /** Holds the app-wide bus: Java reads `Holder.INSTANCE`, Kotlin `Holder.bus`. */
    class Holder {
        companion object {
            @JvmField
            val INSTANCE = LiveDataBus()

            /**
             * The same object as INSTANCE.
             */
            val bus: LiveDataBus get() = INSTANCE
        }
    }

    companion object {
        @JvmStatic
        fun get(): LiveDataBus = Holder.INSTANCE
    }
}
