/*
 * Runs a shared list of periodic jobs from an IntentService that keeps rescheduling itself through
 * an alarm broadcast. Each pass replaces the pending alarm with one at now plus the shortest job
 * interval, capped at five minutes. If the screen is on and that interval has passed since the
 * time stored in default preferences, the pass records the time and runs each job whose shouldRun
 * is true. With the screen off it cancels the alarm, and the receiver restarts the service on
 * ACTION_USER_PRESENT or the alarm's action.
 */
package com.android.absbase.service

import android.app.AlarmManager
import android.app.IntentService
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.preference.PreferenceManager
import android.text.format.DateUtils
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppEnvironment
import unnamed.LogUtils
import unnamed.PrefsManager

class JobAssignmentService : IntentService(JobAssignmentService::class.java.simpleName) {

    companion object {
        /**
         * A copy-on-write list lets other threads add jobs while a loop here runs; each loop sees
         * the list as it was when it began.
         */
        val jobs = CopyOnWriteArrayList<PeriodicJob>()
        /**
         * Process-wide: only the first startService call sends an intent, and the flag is set even
         * when that start throws, so later calls never retry.
         */
        private var started = false

        fun startService(context: Context) {
            if (!started) {
                val serviceIntent = Intent(context, JobAssignmentService::class.java)
                try {
                    context.startService(serviceIntent)
                } catch (e: Exception) {
                }
                started = true
            }
        }
    }

    /**
     * Starts the service for both actions regardless of the companion's started flag.
     */
    internal class SchelduleJobReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val serviceIntent = Intent(context, JobAssignmentService::class.java)
            if (Intent.ACTION_USER_PRESENT == action) {
                try {
                    context.startService(serviceIntent)
                } catch (e: Exception) {
                }
            } else if ("com.android.absbase.schedulejbo.action" == action) {
                try {
                    context.startService(serviceIntent)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * getIntervalMillis only feeds the shared alarm delay and run throttle, so due jobs all run on
     * the same pass; shouldRun is each job's own gate.
     */
    interface PeriodicJob {
        fun getIntervalMillis(): Long
        fun shouldRun(): Boolean
        fun execute()
    }

    override fun onHandleIntent(intent: Intent?) {
        // Same action, package and request code 0 as the alarm set below, so the cancel matches it.
        // The package makes the broadcast explicit, so it reaches the receiver the manifest
        // names.
        val serviceIntent = Intent("com.android.absbase.schedulejbo.action").setPackage(AppEnvironment.appContext!!.packageName)
        val pendingIntent = PendingIntent.getBroadcast(AppEnvironment.appContext!!,
                0, serviceIntent, PendingIntent.FLAG_IMMUTABLE)
        (AppEnvironment.appContext!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager).run {
            try {
                cancel(pendingIntent)
            } catch (e: Exception) {
                LogUtils.logIfDebug(e)
            }
        }

        (AppEnvironment.appContext!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager).run {
            val serviceIntent = Intent("com.android.absbase.schedulejbo.action").setPackage(AppEnvironment.appContext!!.packageName)
            val pendingIntent = PendingIntent.getBroadcast(AppEnvironment.appContext!!,
                    0, serviceIntent, PendingIntent.FLAG_IMMUTABLE)
            try {
                val curTime = System.currentTimeMillis()
                // Starting at five minutes caps the delay: job intervals of 60000 and 600000 give
                // 60000, and an empty list gives 300000. An RTC alarm does not wake a sleeping
                // device.
                var shortestInterval = DateUtils.MINUTE_IN_MILLIS * 5
                for (job in jobs) {
                    val interval = job.getIntervalMillis()
                    if (interval < shortestInterval) {
                        shortestInterval = interval
                    }
                }
                set(AlarmManager.RTC, curTime + shortestInterval, pendingIntent)
            } catch (e: Exception) {
                LogUtils.logIfDebug(e)
            }
        }

        if ((AppEnvironment.appContext!!.getSystemService(Context.POWER_SERVICE) as PowerManager).isScreenOn) {
            val context = AppEnvironment.appContext!!
            // Both branches give the default preferences file name, so the stored time is the one
            // getDefaultSharedPreferences sees.
            val spName = if (Build.VERSION.SDK_INT >= 24) {
                PreferenceManager.getDefaultSharedPreferencesName(context)
            } else {
                context.packageName + "_preferences"
            }
            // A missing key reads as 0, so the first pass always runs the jobs.
            val lastRunTime = PrefsManager.openProxyFromApp(spName, 0)
                    .getLong("LAST_ASSIGNMENT_RUN_TIME",
                            0)
            var shortestInterval = DateUtils.MINUTE_IN_MILLIS * 5
            for (job in jobs) {
                val interval = job.getIntervalMillis()
                if (interval < shortestInterval) {
                    shortestInterval = interval
                }
            }

            // Uses the same minimum as the alarm, so a pass started early by ACTION_USER_PRESENT
            // runs no jobs if the last run was less than that interval ago.
            if (System.currentTimeMillis() - lastRunTime >= shortestInterval) {
                val curTime = System.currentTimeMillis()
                val currentContext = AppEnvironment.appContext!!
                val currentSpName = if (Build.VERSION.SDK_INT >= 24) {
                    PreferenceManager.getDefaultSharedPreferencesName(currentContext)
                } else {
                    currentContext.packageName + "_preferences"
                }
                // Written before any job runs, so the next pass measures from the start of this
                // one even if a job takes long or throws.
                PrefsManager.openProxyFromApp(currentSpName, 0).edit()
                        .putLong("LAST_ASSIGNMENT_RUN_TIME", curTime)
                        .apply()

                for (job in jobs) {
                    if (job.shouldRun()) {
                        job.execute()
                    }
                }
            }
        } else {
            // With the screen off, the alarm just set is cancelled, ending the chain until
            // ACTION_USER_PRESENT starts the service again.
            val serviceIntent = Intent("com.android.absbase.schedulejbo.action").setPackage(AppEnvironment.appContext!!.packageName)
            val pendingIntent = PendingIntent.getBroadcast(AppEnvironment.appContext!!,
                    0, serviceIntent, PendingIntent.FLAG_IMMUTABLE)
            (AppEnvironment.appContext!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager).run {
                try {
                    cancel(pendingIntent)
                } catch (e: Exception) {
                    LogUtils.logIfDebug(e)
                }
            }
        }
    }
}
