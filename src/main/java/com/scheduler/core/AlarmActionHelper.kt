/*
 * One wall-clock alarm and its fan-out to listeners: setAlarm arms it, and handleAlarm calls every
 * registered listener in registration order.
 */
package com.scheduler.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppEnvironment

/**
 * One-shot alarms: [setAlarm] broadcasts [getAlarmAction] to the app's own package at the given
 * time, and SchelduleJobReceiver hands it to [handleAlarm], which tells the listeners.
 */
object AlarmActionHelper {

    fun interface AlarmListener {
        /** [fromAlarm] is true when the alarm itself fired, false for a run asked for directly. */
        fun onAlarm(fromAlarm: Boolean)
    }

    /**
     * Copy-on-write, so a listener added or removed during handleAlarm neither disturbs the loop
     * in progress nor is seen by it.
     */
    @JvmField
    val listeners = CopyOnWriteArrayList<AlarmListener>()

    private const val ALARM_ACTION = "com.scheduler.core.action.ALARM"

    @JvmStatic
    fun getAlarmAction(): String = ALARM_ACTION

    @JvmStatic
    fun setAlarm(triggerAtMillis: Long) {
        val context = AppEnvironment.appContext ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC counts wall-clock milliseconds. Setting again with an equal PendingIntent replaces
        // the earlier alarm, so only one is ever pending.
        alarmManager.set(AlarmManager.RTC, triggerAtMillis, alarmIntent(context))
    }

    @JvmStatic
    fun handleAlarm(fromAlarm: Boolean) {
        for (listener in listeners) {
            listener.onAlarm(fromAlarm)
        }
    }

    private fun alarmIntent(context: Context): PendingIntent {
        val intent = Intent(ALARM_ACTION).setPackage(context.packageName)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
        // Request code 0 is shared with ScheduledJobManager, but the actions differ, so the two
        // PendingIntents stay separate; FLAG_IMMUTABLE exists only from API 23.
        return PendingIntent.getBroadcast(context, 0, intent, flags)
    }
}
