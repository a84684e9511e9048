/*
 * Tests the periodic job service end to end under Robolectric. A start request made through
 * startService is run by hand as the system would run it; the service runs the due jobs and arms
 * an alarm, and firing that alarm's PendingIntent brings the service back. Before each test the
 * process state, the static job list, the record of started services and the stored last-round
 * time are all cleared, so every test begins with no round ever run. Rounds are observed through a
 * counting job and through the alarms that the shadow AlarmManager holds.
 */
package com.android.absbase.service

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.os.PowerManager
import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import unnamed.PrefsManager
import unnamed.TestProcess

/** The periodic job service: its alarm brings it back and each round runs the jobs that are due. */
@RunWith(RobolectricTestRunner::class)
class JobAssignmentServiceTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val alarms: ShadowAlarmManager get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    private class CountingJob(private val interval: Long) : JobAssignmentService.PeriodicJob {
        // Volatile, since the round can finish off the test thread, which reads the count after
        // polling.
        @Volatile var runs = 0
        override fun getIntervalMillis() = interval
        override fun shouldRun() = true
        override fun execute() { runs++ }
    }

    @Before
    fun newProcess() {
        TestProcess.restart(app)
        JobAssignmentService.jobs.clear()
        shadowOf(app as android.app.Application).clearStartedServices()
        PrefsManager.openProxyFromApp(PreferenceManager.getDefaultSharedPreferencesName(app), 0).edit()
            .remove("LAST_ASSIGNMENT_RUN_TIME").commit()
    }

    /** Runs the start request the app made, as the system would, until the service stops itself. */
    private fun runRequestedService() {
        val intent = shadowOf(app as android.app.Application).nextStartedService
        assertNotNull("no start of the service was requested", intent)
        assertEquals(JobAssignmentService::class.java.name, intent!!.component!!.className)
        // Starts the command with flags 0 and start id 1. The round then runs on its own, so the
        // loop below waits for stopSelf with a ten-second cap.
        val controller = Robolectric.buildService(JobAssignmentService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.nanoTime() + 10_000_000_000L
        while (!shadowOf(controller.get()).isStoppedBySelf) {
            check(System.nanoTime() < deadline) { "the service did not finish its round" }
            Thread.sleep(10)
        }
    }

    /** Moves the time of the last round that ran jobs, as the service keeps it. */
    private fun lastRoundAt(time: Long) {
        PrefsManager.openProxyFromApp(PreferenceManager.getDefaultSharedPreferencesName(app), 0).edit()
            .putLong("LAST_ASSIGNMENT_RUN_TIME", time).commit()
    }

    /** The alarm goes off: its broadcast reaches the receiver the manifest names. */
    private fun fireAlarm(alarm: ShadowAlarmManager.ScheduledAlarm) {
        // Sends the PendingIntent, then idles the main looper so the receiver runs and asks for
        // the service again.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun alarmBringsTheServiceBackAndDueJobsRun() {
        val job = CountingJob(2 * 60_000L)
        JobAssignmentService.jobs += job
        JobAssignmentService.startService(app)
        val startedAt = System.currentTimeMillis()
        runRequestedService()
        assertEquals(1, job.runs)

        // The next round is armed after the shortest job interval, to the app's own receiver.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC, alarm.type)
        // startedAt was taken before the round, so the trigger time is bounded on both sides:
        // between that start and now, each plus the two-minute interval.
        assertTrue(alarm.triggerAtTime in startedAt + 2 * 60_000L..System.currentTimeMillis() + 2 * 60_000L)
        val broadcast = shadowOf(alarm.operation).savedIntent
        assertEquals("com.android.absbase.schedulejbo.action", broadcast.action)
        assertEquals(app.packageName, broadcast.`package`)

        // An early round (e.g. the user unlocking) re-arms the alarm but runs nothing yet.
        fireAlarm(alarm)
        runRequestedService()
        assertEquals(1, job.runs)

        // When the interval has passed since the last round, the alarm's round runs the job again.
        lastRoundAt(System.currentTimeMillis() - 2 * 60_000L)
        fireAlarm(alarms.scheduledAlarms.single())
        runRequestedService()
        assertEquals(2, job.runs)
        // Re-arming replaces the alarm rather than adding a second one.
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun withTheScreenOffTheLoopStopsUntilTheUserIsBack() {
        val job = CountingJob(60_000L)
        JobAssignmentService.jobs += job
        // With the screen off, the round neither runs the job nor arms an alarm, so only an unlock
        // can restart the loop.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsScreenOn(false)
        JobAssignmentService.startService(app)
        runRequestedService()
        assertEquals(0, job.runs)
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // Unlocking brings the service back through the same receiver.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsScreenOn(true)
        app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_USER_PRESENT).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        runRequestedService()
        assertEquals(1, job.runs)
    }
}
