/*
 * Checks Splash2Activity in two roles. As an activity, on create it runs and removes the task
 * queued under a fixed key, records itself as instance, and is finishing once resumed. As an
 * object made by Splash2Activity.create(), it has a window and system services and starts
 * activities with FLAG_ACTIVITY_NEW_TASK. The app environment is reset before each test so that
 * the shared context is this test's app.
 */
package com.android.absbase.ui.activity

import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppEnvironment

/** The blank activity that runs one queued task, and the stand-in activity the ad code asks for. */
@RunWith(RobolectricTestRunner::class)
class Splash2ActivityTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /** Statics outlive one test in Robolectric's sandbox: this test's App is the process's app. */
    @Before
    fun newProcess() {
        AppEnvironment.appContext = null
        AppEnvironment.init(app)
    }

    @Test
    fun runsTheQueuedTaskOnceAndCloses() {
        var runs = 0
        // The task is removed as it runs, so it runs once however often the activity is created.
        Splash2Activity.getPendingTasks()["ck_dkdkkeflkfkkfs"] = Runnable { runs++ }

        val controller = Robolectric.buildActivity(Splash2Activity::class.java).create()
        assertEquals(1, runs)
        assertSame(controller.get(), Splash2Activity.instance)
        assertFalse(Splash2Activity.getPendingTasks().containsKey("ck_dkdkkeflkfkkfs"))

        controller.start().resume()
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        // Destroying the activity clears the static instance, so no finished activity stays
        // referenced.
        assertNull(Splash2Activity.instance)

        // A second start finds nothing queued.
        Robolectric.buildActivity(Splash2Activity::class.java).create()
        assertEquals(1, runs)
    }

    @Test
    fun madeActivityStartsThroughTheAppInANewTask() {
        val activity = Splash2Activity.create()
        assertNotNull(activity.window)
        assertNotNull(activity.getSystemService(Context.ALARM_SERVICE))

        activity.startActivity(Intent(Intent.ACTION_VIEW).setClassName(app, "pdf.document.scanner.Somewhere"))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("pdf.document.scanner.Somewhere", started.component!!.className)
        // Android requires the new-task flag when an activity is started from a context that is
        // not an activity.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
