/*
 * jobs and lastRun are the shared state. addJob and runJob both end in reschedule, which reads
 * them to arm the single alarm, and runJob stamps lastRun before each run. All times are
 * elapsed-realtime, so wall-clock changes never shift the schedule.
 */
package com.scheduler.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppEnvironment

/**
 * Runs registered periodic jobs from an alarm. The alarm broadcasts [getJobAction] to the app's
 * own package, where SchelduleJobReceiver calls [runJob]; each run re-arms the alarm for the job
 * that is due next. A screen coming on (unlocked) or the user unlocking catches up missed runs.
 */
object ScheduledJobManager {

    interface Job {
        val intervalMillis: Long
        fun run()
    }

    @JvmField
    val jobs = CopyOnWriteArrayList<Job>()

    /** Elapsed-realtime of each job's last run. */
    private val lastRun = ConcurrentHashMap<Job, Long>()

    private const val JOB_ACTION = "com.scheduler.core.action.RUN_JOB"
    private const val RESCHEDULE_ACTION = "com.scheduler.core.action.RESCHEDULE"

    @JvmStatic
    fun getJobAction(): String = JOB_ACTION

    @JvmStatic
    fun getRescheduleAction(): String = RESCHEDULE_ACTION

    @JvmStatic
    fun addJob(job: Job) {
        // A job already present (by equals) is not added again, but the alarm is still re-armed.
        jobs.addIfAbsent(job)
        reschedule()
    }

    /** Runs every job whose interval has passed since its last run, then re-arms the alarm. */
    @JvmStatic
    fun runJob() {
        val now = SystemClock.elapsedRealtime()
        for (job in jobs) {
            val last = lastRun[job]
            // Example: last 10,000, interval 60,000 and now 70,000 give 60,000 >= 60,000, so the
            // job runs; a job never run before runs on the first call.
            if (last == null || now - last >= job.intervalMillis) {
                // The stamp comes before run(), so a job that throws still counts as run, and the
                // exception leaves the loop and skips reschedule.
                lastRun[job] = now
                job.run()
            }
        }
        reschedule()
    }

    /** Arms one alarm for the job that is due first; with no jobs the alarm is cancelled. */
    @JvmStatic
    fun reschedule() {
        val context = AppEnvironment.appContext ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = jobIntent(context)
        if (jobs.isEmpty()) {
            alarmManager.cancel(pendingIntent)
            return
        }
        val now = SystemClock.elapsedRealtime()
        // A job not yet run counts as run now, so it falls due one interval later.
        val nextAt = jobs.minOf { job -> (lastRun[job] ?: now) + job.intervalMillis }
        // maxOf keeps an overdue time from lying in the past. ELAPSED_REALTIME uses the same clock
        // as lastRun and does not wake the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, maxOf(nextAt, now), pendingIntent)
    }

    /** The user is at the device again: runs what fell due while the screen was off. */
    @JvmStatic
    fun onScreenStatusChanged() = runJob()

    private fun jobIntent(context: Context): PendingIntent {
        val intent = Intent(JOB_ACTION).setPackage(context.packageName)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
        return PendingIntent.getBroadcast(context, 0, intent, flags)
    }
}
