/*
 * Lets any part of the app follow the screen turning on, turning off and being unlocked without a
 * receiver of its own. Listeners go into a map in the companion, and adding one also makes sure a
 * single receiver instance is registered with the system. That instance's onReceive walks the
 * whole map for every broadcast. Lock state is not tracked; it is read from KeyguardManager each
 * time it is asked for.
 */
package com.android.absbase.receiver

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.ConcurrentHashMap
import unnamed.AppEnvironment

/**
 * Screen on/off and user-present broadcasts, fanned out to [ScreenStatusListener]s. The system
 * sends these only to receivers registered at run time, so the first listener added registers one
 * receiver with the application context.
 */
class ScreenStatusBroadcastReceiver : BroadcastReceiver() {

    /**
     * Every method has an empty default, so a listener overrides only the events it needs;
     * onReceive is called for every broadcast, before the event-specific method.
     */
    interface ScreenStatusListener {
        fun onReceive(context: Context, intent: Intent) {}
        fun onScreenOn(context: Context, intent: Intent) {}
        fun onScreenOff(context: Context, intent: Intent) {}
        fun onUserPresent(context: Context, intent: Intent) {}
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The loop reads the companion's map, not per-instance state, so it does not matter which
        // receiver object the system calls. A ConcurrentHashMap lets listeners be added or removed
        // during the loop without a ConcurrentModificationException.
        for (listener in listeners.values) {
            listener.onReceive(context, intent)
            when (intent.action) {
                Intent.ACTION_SCREEN_ON -> listener.onScreenOn(context, intent)
                Intent.ACTION_SCREEN_OFF -> listener.onScreenOff(context, intent)
                Intent.ACTION_USER_PRESENT -> listener.onUserPresent(context, intent)
            }
        }
    }

    companion object {
        /** Keyed by the listener's hash code, so one listener is held once. */
        @JvmField
        val listeners = ConcurrentHashMap<Int, ScreenStatusListener>()

        /**
         * The one receiver handed to the system; once it is non-null, later adds skip
         * registration.
         */
        private var registered: ScreenStatusBroadcastReceiver? = null

        @JvmStatic
        fun getScreenOnAction(): String = Intent.ACTION_SCREEN_ON

        @JvmStatic
        fun getScreenOffAction(): String = Intent.ACTION_SCREEN_OFF

        @JvmStatic
        fun getUserPresentAction(): String = Intent.ACTION_USER_PRESENT

        /** True while the keyguard is shown, e.g. the screen is on but not yet unlocked. */
        @JvmStatic
        fun isScreenLocked(context: Context): Boolean {
            // The as? cast turns a missing or unexpected service into null, which the next line
            // turns into false.
            val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            return keyguard?.isKeyguardLocked ?: false
        }

        @JvmStatic
        fun isKeyguardLocked(context: Context): Boolean = isScreenLocked(context)

        /** Adds [listener]; with [replace] false a listener already held is kept as it is. */
        @JvmStatic
        @JvmOverloads
        fun addListener(listener: ScreenStatusListener, replace: Boolean = true) {
            // Two different listeners with equal hash codes share one key, so the later one either
            // replaces the earlier one or is refused, depending on replace.
            val key = listener.hashCode()
            if (replace || !listeners.containsKey(key)) {
                listeners[key] = listener
            }
            ensureRegistered()
        }

        /** The Java form of [addListener] with defaults: bit 2 of [mask] takes the default for [replace]. */
        fun addListener(companion: Companion, listener: ScreenStatusListener, replace: Boolean, mask: Int) {
            // Example: mask 2 with replace false still replaces, because the default true wins;
            // mask 0 passes replace through unchanged.
            companion.addListener(listener, if (mask and 2 != 0) true else replace)
        }

        @JvmStatic
        fun registerListener(listener: ScreenStatusListener) = addListener(listener, true)

        @JvmStatic
        fun unregisterListener(listener: ScreenStatusListener) {
            // This only drops the listener from the map; the registered receiver stays registered
            // and just has fewer listeners to call.
            listeners.remove(listener.hashCode())
        }

        @Synchronized
        private fun ensureRegistered() {
            // @Synchronized on the companion keeps two threads adding at once from registering two
            // receivers.
            if (registered != null) return
            // Without an application context yet, it returns unregistered and the next add tries
            // again; listeners already in the map get no events until then.
            val context = AppEnvironment.appContext ?: return
            val receiver = ScreenStatusBroadcastReceiver()
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_USER_PRESENT)
            }
            context.applicationContext.registerReceiver(receiver, filter)
            registered = receiver
        }
    }
}
