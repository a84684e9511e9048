package unnamed

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pdf.document.scanner.R
import java.time.Duration

/** The rate prompt the main screen asks for on start, and its star dialog. */
@RunWith(RobolectricTestRunner::class)
class RatePromptTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: ScreenHostActivity

    @Before
    fun newProcess() {
        TestProcess.restart(app)
        RateDialogs.dialogRef = null
        activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun prefCommon() = PrefsManager.openProxyFromApp("PrefCommon", Context.MODE_PRIVATE)

    @Test
    fun promptShowsOnlyWhenItsCountersSaySo() {
        // A fresh install: no day has passed and no start has been counted, so nothing is shown.
        assertFalse(RateGuide.RateChecker().showRate(activity))
        assertNull(ShadowDialog.getLatestDialog())

        // Two counted starts let the prompt through: the confirm dialog shows and counts itself.
        PrefsManager.openProxyFromApp("inappconfig", 0).putInt("koacid_dkfkks", 2)
        assertTrue(RateGuide.RateChecker().showRate(activity))
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is RateDialogs.RateConfirmDialog && dialog.isShowing)
        idle()
        assertEquals(1, prefCommon().getInt("sp_key_rdst", 0))
        dialog.findViewById<View>(R.id.rate_close).performClick()
        assertFalse(dialog.isShowing)

        // Twice a day at most: the second prompt shows, the third does not.
        assertTrue(RateGuide.RateChecker().showRate(activity))
        idle()
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(RateGuide.RateChecker().showRate(activity))

        // The next day counts anew; "Yes" sends an unpaid user straight to the store.
        prefCommon().edit().putLong("sp_key_rdlst", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).apply()
        assertTrue(RateGuide.RateChecker().showRate(activity))
        idle()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ok).performClick()
        val store = shadowOf(app).nextStartedActivity
        assertEquals("market", store.data?.scheme)
        assertEquals("com.android.vending", store.`package`)
        assertFalse(dialog.isShowing)

        // Rated on the store for this version: no prompt any more, whatever the day.
        prefCommon().edit().putLong("sp_key_rdlst", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).apply()
        assertFalse(RateGuide.RateChecker().showRate(activity))
    }

    @Test
    fun aLowRatingStopsThePrompt() {
        PrefsManager.openProxyFromApp("inappconfig", 0).putInt("koacid_dkfkks", 2)
        prefCommon().edit().putBoolean("sp_key_rdgabr_dkfks", true).apply()
        assertFalse(RateGuide.RateChecker().showRate(activity))
        assertNull(ShadowDialog.getLatestDialog())
    }

    private fun rate(stars: Int): RateDialogs.StarRateDialog {
        val dialog = RateDialogs.StarRateDialog(activity, app.packageName, null)
        dialog.show()
        RateDialogs.dialogRef = java.lang.ref.WeakReference(dialog)
        val ids = listOf(R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5)
        dialog.findViewById<View>(ids[stars - 1]).performClick()
        idle(600)
        return dialog
    }

    @Test
    fun fourOrFiveStarsGoToTheStoreTheOthersAreKept() {
        for (stars in listOf(4, 5)) {
            val dialog = rate(stars)
            val store = shadowOf(app).nextStartedActivity
            assertEquals("market://details?id=${app.packageName}", store.dataString)
            assertEquals(app.getString(R.string.rate_toast_go_gp), ShadowToast.getTextOfLatestToast())
            assertFalse(dialog.isShowing)
            assertFalse(prefCommon().getBoolean("sp_key_rdgabr_dkfks", false))
        }
        for (stars in listOf(1, 3)) {
            rate(stars)
            assertNull(shadowOf(app).nextStartedActivity)
            assertEquals(app.getString(R.string.rate_toast_not_go_gp), ShadowToast.getTextOfLatestToast())
            assertTrue(prefCommon().getBoolean("sp_key_rdgabr_dkfks", false))
            assertEquals(stars, prefCommon().getInt("sp_key_rdgabrs_dfasdf", 0))
        }
    }

    @Test
    fun aPromptShownAgainFromUnderAnotherDialogIsHeldOnce() {
        StackedDialog.dialogStack.clear()
        PrefsManager.openProxyFromApp("inappconfig", 0).putInt("koacid_dkfkks", 2)
        assertTrue(RateGuide.RateChecker().showRate(activity))
        val prompt = ShadowDialog.getLatestDialog() as StackedDialog
        // A guide opens over the prompt, and the prompt is shown again from under it.
        val guide = UseGuideDialog(activity).apply { show() }
        assertFalse(prompt.isShowing)
        prompt.show()
        assertTrue(prompt.isShowing)
        assertFalse(guide.isShowing)

        // Closing the prompt brings the guide back; once the guide is gone, nothing comes back.
        prompt.findViewById<View>(R.id.rate_close).performClick()
        assertTrue(guide.isShowing)
        guide.findViewById<View>(R.id.btn_got_it).performClick()
        assertFalse(prompt.isShowing)
        assertFalse(guide.isShowing)
    }
}
