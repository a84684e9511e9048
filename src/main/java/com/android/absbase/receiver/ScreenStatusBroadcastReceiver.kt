package com.android.absbase.receiver

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import unnamed.AppEnvironment

/**
 * Hears the screen turning on and off and the user unlocking, and hands each to the registered
 * listeners. These broadcasts reach only receivers registered at run time, so the receiver
 * registers itself with the first listener and unregisters with the last.
 */
class ScreenStatusBroadcastReceiver : BroadcastReceiver() {

    interface ScreenStatusListener {
        /** Every screen broadcast, before the specific call. */
        fun onReceive(context: Context, intent: Intent) {}
        fun onScreenOn(context: Context, intent: Intent) {}
        fun onScreenOff(context: Context, intent: Intent) {}
        fun onUserPresent(context: Context, intent: Intent) {}
    }

    override fun onReceive(context: Context, intent: Intent) {
        val current = synchronized(Companion) { listeners.values.toList() }
        for (listener in current) {
            listener.onReceive(context, intent)
            when (intent.action) {
                Intent.ACTION_SCREEN_ON -> listener.onScreenOn(context, intent)
                Intent.ACTION_SCREEN_OFF -> listener.onScreenOff(context, intent)
                Intent.ACTION_USER_PRESENT -> listener.onUserPresent(context, intent)
            }
        }
    }

    companion object {
        /** The listeners, keyed by their hash code. */
        @JvmField
        val listeners = LinkedHashMap<Int, ScreenStatusListener>()
        private var registered: ScreenStatusBroadcastReceiver? = null

        @JvmStatic
        fun getScreenOnAction(): String = Intent.ACTION_SCREEN_ON

        @JvmStatic
        fun getUserPresentAction(): String = Intent.ACTION_USER_PRESENT

        /** Whether the keyguard is showing, so the user has not unlocked yet. */
        @JvmStatic
        fun isScreenLocked(context: Context): Boolean =
            (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardLocked == true

        @JvmStatic
        fun registerListener(listener: ScreenStatusListener) {
            synchronized(this) {
                listeners[listener.hashCode()] = listener
                if (registered == null) {
                    val receiver = ScreenStatusBroadcastReceiver()
                    val filter = IntentFilter().apply {
                        addAction(Intent.ACTION_SCREEN_ON)
                        addAction(Intent.ACTION_SCREEN_OFF)
                        addAction(Intent.ACTION_USER_PRESENT)
                    }
                    AppEnvironment.appContext!!.registerReceiver(receiver, filter)
                    registered = receiver
                }
            }
        }

        @JvmStatic
        fun unregisterListener(listener: ScreenStatusListener) {
            synchronized(this) {
                listeners.remove(listener.hashCode())
                val receiver = registered
                if (listeners.isEmpty() && receiver != null) {
                    AppEnvironment.appContext?.unregisterReceiver(receiver)
                    registered = null
                }
            }
        }
    }
}
