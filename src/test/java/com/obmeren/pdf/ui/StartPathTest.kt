/*
 * Follows the launcher through Robolectric from the splash activity to the main activity. The test
 * clicks the splash's privacy button, reads each activity the app starts from the application's
 * shadow, and builds that activity as the next screen. In this way it moves through splash,
 * subscription screen and main screen in order. Process state is set up and torn down around each
 * test by MainScreensSupport. The start-with-camera preference is written before launch, so the
 * fragment the main screen opens is known in advance.
 */
package com.obmeren.pdf.ui

import android.preference.PreferenceManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdf.document.scanner.R
import com.obmeren.pdf.ui.MainScreensSupport.advance
import com.obmeren.pdf.ui.MainScreensSupport.app

/** The launcher's way to the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    /**
     * The state is rebuilt before each test, so the splash always sees a first start and shows its
     * privacy panel.
     */
    @Before
    fun newProcess() = MainScreensSupport.newProcess()

    @After
    fun endProcess() = MainScreensSupport.endProcess()

    @Test
    fun firstStartAsksForPrivacyConsentThenShowsTheSubscriptionScreenThenMainWithTheStartScreenThePreferenceSays() {
        // This is committed at once, before any activity is built; the final check expects
        // HistoryFragment for the value false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
        val splash = MainScreensSupport.started(Robolectric.buildActivity(SplashActivity::class.java).setup())

        // First open: the privacy panel is shown and nothing goes on before it is agreed to.
        val agree = splash.get().findViewById<View>(R.id.btn_privacy_check)
        assertNotNull(agree)
        // Ten seconds pass without the button being clicked, and the next line checks that no
        // activity was started in that time.
        advance(10_000)
        assertNull(shadowOf(app).peekNextStartedActivity())

        agree.performClick()
        val billing = shadowOf(app).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, billing.component?.className)
        // The subscription intent carries the class to open after it as a serializable extra under
        // this key.
        assertEquals(MainActivity2::class.java, billing.getSerializableExtra("IRAC_WEFDKKSDF"))
        assertTrue(splash.get().isFinishing)

        // The user leaves the subscription screen without buying: it goes on to the main screen.
        val billingScreen = MainScreensSupport.started(Robolectric.buildActivity(BillingActivity::class.java, billing).setup())
        // Finishing the subscription activity directly plays the user leaving it, and the next
        // activity started must be the main one.
        billingScreen.get().finish()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity2::class.java.name, main.component?.className)

        val mainScreen = MainScreensSupport.started(Robolectric.buildActivity(MainActivity2::class.java, main).setup())
        val top = mainScreen.get().supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue("start screen: $top", top is HistoryFragment)

        // A later start goes on by itself after a wait; left before that, it opens nothing.
        shadowOf(app).clearNextStartedActivities()
        // Activities started earlier were cleared just above, so only what this second splash
        // starts can appear below.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash is taken through pause, stop and destroy before its wait ends, and the
        // ten-second advance then checks that its delayed start went with it.
        again.pause().stop().destroy()
        advance(10_000)
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
