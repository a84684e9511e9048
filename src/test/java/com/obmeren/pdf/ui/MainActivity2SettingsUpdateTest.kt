/*
 * Checks what MainActivity2 does when it starts. With the start-with-camera preference off, it
 * should put HistoryFragment in the fragment container. With no update offered, the update store's
 * confirmation dialog should stay hidden; with an update offered through an UpdateComponent
 * installed beforehand, that dialog should show. Each test restarts the app's process state and
 * clears ActivityTracker.component. It then writes the preference, runs the activity through its
 * whole setup and drains the main looper before asserting.
 */
package com.obmeren.pdf.ui

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdf.document.scanner.R
import unnamed.ActivityTracker
import unnamed.ContextHolder2
import unnamed.TestProcess
import unnamed.UpdateComponent

/**
 * Waits for the whole screens group: MainActivity2 reads the settings page's start-with-camera box
 * and runs the update check on start.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivity2SettingsUpdateTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun newProcess() {
        TestProcess.restart(app)
        ActivityTracker.component = null
    }

    @Test
    fun startWithCameraOffOpensHistoryAndNoUpdateShowsNothing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // Runs the work the screen posted while starting, such as fragment transactions and the
        // update check, so the asserts see its result.
        shadowOf(Looper.getMainLooper()).idle()
        val top = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertEquals(HistoryFragment::class.java, top?.javaClass)
        // This test never installs a component, so starting the screen is what fills
        // ActivityTracker.component; the !! fails if it stays null.
        assertFalse(ActivityTracker.component!!.appUpdateManagerFactory.store.isConfirmationDialogVisible)
    }

    @Test
    fun anOfferedUpdateStartsTheFlowFromTheMainScreen() {
        // The component is installed before the activity is built, so the screen picks up this
        // one. The store the update is offered on is then the same one whose dialog is checked
        // below.
        val store = UpdateComponent(ContextHolder2(app)).also { ActivityTracker.component = it }.appUpdateManagerFactory.store
        store.setUpdateAvailable(200)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
        Robolectric.buildActivity(MainActivity2::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The store shows its (flexible) update screen.
        assertTrue(store.isConfirmationDialogVisible)
    }
}
