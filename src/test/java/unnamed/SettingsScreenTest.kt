/*
 * Robolectric tests of the settings page, opened in ScreenHostActivity through FragmentNavigator
 * after each test restarts the process state with TestProcess. Rows are tapped through the list
 * adapter, as a finger would tap them. The tests check what each tap does: the camera check box
 * writes the default preferences, and the about, feedback and premium rows start the intents that
 * the shadow application records. The last test shows that the premium row depends on
 * BillingHelper.styleConfig.showBanner, a shared static that the test resets afterwards.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.PreferenceManager
import android.widget.ListView
import com.obmeren.pdf.ui.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import pdf.document.scanner.R

/** The settings page, opened the way the history screen's settings button opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<ScreenHostActivity>

    @Before
    fun newProcess() {
        // Restarting first gives every test empty preferences and fresh statics, so the camera box
        // starts at its default.
        TestProcess.restart(app)
        controller = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
    }

    private fun openSettings(): SettingsFragment {
        val page = FragmentNavigator.navigateToClass(controller.get(), SettingsFragment::class.java) as SettingsFragment
        // The page binds its rows in posted messages; idling the main looper lets them run before
        // the page is used.
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    /** Taps the row of [key] in the page's list, as a finger would. */
    private fun tapRow(page: SettingsFragment, key: String) {
        val list = page.requireView().findViewById<ListView>(android.R.id.list)
        // Gives the list a size (a 1080 x 1920 frame) before a row view is made and clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val adapter = list.adapter
        // The position is found by key, so rows without a Preference item are skipped; first
        // throws NoSuchElementException when no row has the key.
        val position = (0 until adapter.count).first { (adapter.getItem(it) as? Preference)?.key == key }
        val row = adapter.getView(position, null, list)
        list.performItemClick(row, position, adapter.getItemId(position))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startWithCameraBoxIsWhatTheMainScreenReads() {
        val page = openSettings()
        assertTrue(page.requireView().findViewById<ListView>(android.R.id.list).adapter.count > 0)
        val box = page.preferences.findPreference("preferences_start_with_camera") as CheckBoxPreference
        // With no stored value the box reads checked, so the first tap turns it off.
        assertTrue("starts with the camera unless the user said otherwise", box.isChecked)

        tapRow(page, "preferences_start_with_camera")

        assertFalse(box.isChecked)
        // MainActivity2.onCreate reads the same default preferences with the same key and default.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preferences_start_with_camera", true))
    }

    @Test
    fun rowsOpenAboutFeedbackAndPremium() {
        val page = openSettings()

        tapRow(page, "preferences_about")
        // nextStartedActivity takes the oldest recorded started intent off the shadow's queue, so
        // each tap is matched with its own intent.
        val about = shadowOf(app).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, about.component?.className)
        // The about screen is built from the captured intent itself, so it sees exactly the extras
        // the settings page sent.
        val aboutScreen = Robolectric.buildActivity(AboutActivity::class.java, about).setup().get()
        assertTrue(aboutScreen.findViewById<android.widget.TextView>(R.id.about_version).text.isNotEmpty())

        tapRow(page, "preferences_feedback")
        val mail = shadowOf(app).nextStartedActivity
        assertEquals("mailto", mail.data?.scheme)
        assertEquals("support@feedback.example", mail.data?.schemeSpecificPart)
        assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT))

        // Billing is offered to an unpaid user: the premium row stays and opens the subscription screen.
        assertNotNull(page.preferences.findPreference("preferences_premium"))
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is given internet capability before the premium tap, so the tap runs
        // with the device reading as online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
        tapRow(page, "preferences_premium")
        val billing = shadowOf(app).nextStartedActivity
        assertEquals("com.obmeren.pdf.ui.BillingActivity", billing.component?.className)
        // The subscription screen is told it was opened from settings through the extra named
        // "Ie_fgdfgdsjkf", whose value is "setting_premium".
        assertEquals("setting_premium", billing.getStringExtra("Ie_fgdfgdsjkf"))
    }

    @Test
    fun withBillingSwitchedOffAnUnpaidUserHasNoPremiumRow() {
        // styleConfig is a static that outlives this test, so the finally block sets showBanner
        // back to true even when the assertion fails.
        BillingHelper.styleConfig.showBanner = false
        try {
            assertNull(openSettings().preferences.findPreference("preferences_premium"))
        } finally {
            BillingHelper.styleConfig.showBanner = true
        }
    }
}
