/*
 * Wraps one listener in a receiver for clock and time-zone changes. Both actions lead to the same
 * single callback, so the listener cannot tell them apart. register returns the receiver itself,
 * so creating and registering can be chained; unregister must then be given that same instance.
 */
package com.android.absbase.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Tells [listener] when the wall clock or the time zone is changed. These broadcasts reach only
 * receivers registered at run time: [register] does that.
 */
class TimeChangedReceiver(private val listener: TimeChangeListener) : BroadcastReceiver() {

    interface TimeChangeListener {
        fun onTimeChanged()
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> listener.onTimeChanged()
        }
    }

    fun register(context: Context): TimeChangedReceiver {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        // The application context is used for both register and unregister, so the two match even
        // when callers pass different contexts.
        context.applicationContext.registerReceiver(this, filter)
        return this
    }

    fun unregister(context: Context) {
        context.applicationContext.unregisterReceiver(this)
    }
}
