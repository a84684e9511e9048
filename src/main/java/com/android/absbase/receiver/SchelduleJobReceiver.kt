/*
 * Routes broadcasts to the scheduling code by comparing the action with names supplied by
 * ScheduledJobManager, AlarmActionHelper and ScreenStatusBroadcastReceiver. The first match wins,
 * and unmatched actions are ignored.
 */
package com.android.absbase.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.scheduler.core.AlarmActionHelper
import com.scheduler.core.ScheduledJobManager

class SchelduleJobReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        // TextUtils.equals accepts a null action and treats it as unequal to a non-null name, so
        // an intent without an action falls through every branch.
        if (TextUtils.equals(ScheduledJobManager.getJobAction(), action)) {
            ScheduledJobManager.runJob()
        } else if (TextUtils.equals(ScheduledJobManager.getRescheduleAction(), action)) {
            ScheduledJobManager.reschedule()
        } else if (TextUtils.equals(AlarmActionHelper.getAlarmAction(), action)) {
            AlarmActionHelper.handleAlarm(true)
        } else if (TextUtils.equals(ScreenStatusBroadcastReceiver.getUserPresentAction(), action) || TextUtils.equals(ScreenStatusBroadcastReceiver.getScreenOnAction(), action)) {
            // Screen turned on while still locked: wait for the unlock
            if (TextUtils.equals(ScreenStatusBroadcastReceiver.getScreenOnAction(), action) && ScreenStatusBroadcastReceiver.isScreenLocked(context)) {
                return
            }
            // Reached on user-present, or on screen-on when the screen is not locked, so one
            // unlock can notify twice if both broadcasts arrive.
            ScheduledJobManager.onScreenStatusChanged()
        }
    }

}
