/*
 * A singleton that keeps Umeng's channel and set-up state in static fields for Java code, with one
 * event call.
 */
package unnamed

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * The app's way into Umeng analytics: the channel it was set up with, whether its set-up
 * succeeded, and events (with or without attributes).
 */
object UmengWrapper {
    /** The channel Umeng was set up with; null when none was resolved. */
    @JvmField
    var channel: String? = null

    /** Whether Umeng's set-up succeeded; crash logs are sent only then. */
    @JvmField
    var initialized: Boolean = false

    /**
     * Null attributes send a plain event through the overload without a map; otherwise the map is
     * sent along with the event.
     */
    fun trackEvent(context: Context, eventId: String, attributes: Map<String, String>?) {
        if (attributes == null) {
            MobclickAgent.onEvent(context, eventId)
        } else {
            MobclickAgent.onEvent(context, eventId, attributes)
        }
    }
}
