package com.obmeren.pdf.ui

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import unnamed.AppUpdateInfo2
import unnamed.AppUpdateType
import unnamed.TestProcess
import unnamed.UpdateManager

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

    @After
    fun noOffer() {
        UpdateManager.storeOffer = null
    }

    @Test
    fun startWithCameraOffOpensHistoryAndNoUpdateShowsNothing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val top = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertEquals(HistoryFragment::class.java, top?.javaClass)
        assertNull(shadowOf(activity).lastIntentSenderRequest)
    }

    @Test
    fun anOfferedUpdateStartsTheFlowFromTheMainScreen() {
        val storeScreen = PendingIntent.getActivity(app, 0, Intent("com.google.android.finsky.UPDATE"), PendingIntent.FLAG_IMMUTABLE)
        UpdateManager.storeOffer = AppUpdateInfo2(app.packageName, 200, 2, 0, mapOf(AppUpdateType.FLEXIBLE to storeScreen))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastIntentSenderRequest
        assertNotNull(request)
        assertEquals(10020, request.requestCode)
        assertTrue(request.intentSender == storeScreen.intentSender)
    }
}
