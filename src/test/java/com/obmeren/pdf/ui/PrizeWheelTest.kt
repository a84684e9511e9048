/*
 * Tests who sees the prize wheel on the main screen and how its reminder brings the user back.
 * Each test resets the process, turns the wheel's enabled flag off and makes the main screen open
 * on history. It then gives BillingHelper a remote config with the wheel switch on. Install time
 * is set through AppInstallTracker. Screens opened through MainScreensSupport.started are closed
 * after the test. The last test walks from the splash screen, through the subscription screen, to
 * the main screen, then through a spin and a paid purchase on the Play billing service.
 */
package com.obmeren.pdf.ui

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import android.preference.PreferenceManager
import com.android.billing.compat.BillingManager
import com.obmeren.pdf.service.GeneralBroadcastReceiver
import com.obmeren.pdf.ui.widget.PrizeWheelLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import pdf.document.scanner.R
import com.obmeren.pdf.ui.MainScreensSupport.app
import com.obmeren.pdf.ui.MainScreensSupport.waitUntil
import unnamed.AppInstallTracker
import unnamed.BillingHelper
import unnamed.DefaultBillingStrategyParser
import unnamed.EventLogger
import unnamed.PrefsManager
import unnamed.PrizeWheel
import unnamed.PrizeWheelFragment
import java.util.concurrent.TimeUnit

/** The prize wheel: who sees it, and its reminder. */
@RunWith(RobolectricTestRunner::class)
class PrizeWheelTest {
    /**
     * One hour in milliseconds, 3,600,000; install ages and the alarm window are written in it.
     */
    private val hour = TimeUnit.HOURS.toMillis(1)

    @Before
    fun newProcess() {
        MainScreensSupport.newProcess()
        BillingManager.purchasesByType.clear()
        PrizeWheel.wheelEnabled = false
        // With this preference off, the main screen opens on history, over which the wheel page is
        // added.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
        // The remote billing config turns the wheel on.
        BillingHelper.styleConfig.selectedConfig =
            DefaultBillingStrategyParser.DefaultBillingStrategy(BillingHelper.holder).apply { spwEnabled = true }
    }

    @After
    fun endProcess() = MainScreensSupport.endProcess()

    /** A new user of this version who installed [ago] ms ago. */
    private fun installed(ago: Long) {
        // A zero last-update time and a first-install time set back by ago make the user look like
        // a new install of this version.
        AppInstallTracker.lastUpdateTime = 0L
        AppInstallTracker.firstInstallTime = System.currentTimeMillis() - ago
    }

    /**
     * Opens the main screen (not drawn: the wheel's lights run endless animations) and tells
     * whether the wheel is on it.
     */
    private fun wheelShownOnMain(intent: Intent? = null): Boolean {
        // The screen is created, started and resumed but not made visible, so nothing is drawn,
        // and it is recorded so endProcess destroys it.
        val main = MainScreensSupport.started(Robolectric.buildActivity(MainActivity2::class.java, intent).create().start().resume())
        // Waits until the screen has added its fragments, so a missing wheel means it was not
        // shown rather than not yet added.
        waitUntil { main.get().supportFragmentManager.fragments.isNotEmpty() }
        return main.get().supportFragmentManager.findFragmentByTag(PrizeWheelFragment.TAG) != null
    }

    @Test
    fun anUnpaidNewUserSeesTheWheelOnceADayHasPassedSinceInstall() {
        // Installed 25 h ago, which is more than a day.
        installed(25 * hour)
        assertTrue(wheelShownOnMain())
        // Showing it is remembered: it does not come again.
        assertTrue(PrefsManager.openProxyFromApp("inappconfig", 0).getLong("cm_lsrwt_fkefk", -1L) > 0)
        // canShowWheel returns a pair whose first value is asserted false once the wheel has been
        // shown.
        assertEquals(false, PrizeWheel.canShowWheel().first)
    }

    @Test
    fun aPaidUserNeverSeesTheWheel() {
        installed(25 * hour)
        ScreensTestSupport.subscribe()
        // Checks the subscription counts as paid before the wheel is checked, so a missing wheel
        // is due to payment.
        assertTrue(BillingHelper.isBillingEnabled())
        assertEquals(false, wheelShownOnMain())
    }

    @Test
    fun withTheRemoteSwitchOffNoOneSeesTheWheel() {
        installed(25 * hour)
        // Turns off the switch of the config set in the setup; the !! relies on that config being
        // in place.
        BillingHelper.styleConfig.selectedConfig!!.spwEnabled = false
        assertEquals(false, wheelShownOnMain())
    }

    @Test
    fun tooEarlyTheWheelWaitsForItsAlarmWhichNotifiesAndOpensIt() {
        // Installed 2 h ago, so a day after install lies 22 h ahead; the assert below accepts from
        // 21 h to 22 h.
        installed(2 * hour)
        assertEquals(false, wheelShownOnMain())

        // An exact alarm is set for a day after install, for the app's own receiver.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        assertNotNull(alarm)
        val dueIn = alarm!!.triggerAtTime - System.currentTimeMillis()
        assertTrue("due in $dueIn", dueIn in 21 * hour..22 * hour)
        // The saved intent inside the alarm's PendingIntent is what the system would deliver when
        // the alarm goes off.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(GeneralBroadcastReceiver::class.java.name, fired.component?.className)

        // The day passes; the alarm goes off: a notification leads to the wheel.
        installed(25 * hour)
        // The receiver is called directly with the alarm's intent, as the system would deliver it.
        GeneralBroadcastReceiver().onReceive(app, fired)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        // The notification's PendingIntent opens MainActivity2 with the wheel's name as its
        // action, and that same intent is then used to open the main screen.
        val open = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(MainActivity2::class.java.name, open.component?.className)
        assertEquals(PrizeWheel.wheelName, open.action)
        assertTrue(wheelShownOnMain(open))
    }

    /**
     * A new user on the launcher's way: the subscription screen loads Play's products and is left;
     * a day after install the main screen shows the wheel, which draws its lights. The spin's prize
     * shows its product's price, and Continue opens the purchase of that product on Play, unpaid
     * until the user pays there; the paid purchase reaches analytics.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theWheelDrawsAndItsPrizeOpensThatProductsPurchaseUnpaidUntilPaid() {
        // Set up before any screen starts, so the first billing connection already reaches the
        // returned service.
        val store = MainScreensSupport.playStore()
        installed(25 * hour)
        val splash = MainScreensSupport.started(Robolectric.buildActivity(SplashActivity::class.java).setup())
        // The privacy check on the splash screen starts the next activity, which is taken from the
        // shadow application and built as BillingActivity.
        splash.get().findViewById<View>(R.id.btn_privacy_check).performClick()
        val billing = MainScreensSupport.started(Robolectric.buildActivity(BillingActivity::class.java, shadowOf(app).nextStartedActivity).setup())
        // The top button gets its product-info tag once Play's products have loaded; the price
        // lookup further down needs them.
        waitUntil { billing.get().billingLayout?.topBtnLayout?.getTag(R.id.tag_billing_view_btn_product_info) != null }
        // Finishing the subscription screen starts the main screen, again taken as the next
        // started activity.
        billing.get().finish()
        // The main screen is shown; its frames come as the clock moves on (the lights' animations are endless).
        ShadowChoreographer.setPaused(true)
        val main = MainScreensSupport.started(Robolectric.buildActivity(MainActivity2::class.java, shadowOf(app).nextStartedActivity).setup())
        val page = main.get().supportFragmentManager.findFragmentByTag(PrizeWheelFragment.TAG)!!.requireView() as ViewGroup
        val wheel = page.children.filterIsInstance<PrizeWheelLayout>().single()
        // The page keeps its dark backdrop over history, whose button cover starts invisible.
        assertEquals(0xCC000000.toInt(), (page.background as ColorDrawable).color)
        assertEquals(0, main.get().findViewById<View>(R.id.cover_fab_layout).background.alpha)

        // The wheel draws its frames, its lights in their colour.
        MainScreensSupport.advance(100)
        // The native graphics mode makes this drawing produce real pixels, so the exact lights'
        // colour can be found among them.
        val frame = Bitmap.createBitmap(wheel.width, wheel.height, Bitmap.Config.ARGB_8888)
        wheel.draw(Canvas(frame))
        val pixels = IntArray(frame.width * frame.height).also { frame.getPixels(it, 0, frame.width, 0, 0, frame.width, frame.height) }
        assertTrue(pixels.any { it == 0xFFFFF59D.toInt() })

        // The winner ticker's two lines share a one-line slot that clips them; over three cycles
        // they scroll through it one after the other, never over each other.
        val reminds = listOf(R.id.users_remind1, R.id.users_remind2).map { wheel.findViewById<TextView>(it) }
        val slot = reminds[0].parent as ViewGroup
        // Both lines must sit in the same parent, and that parent must be exactly one line high.
        assertTrue(slot === reminds[1].parent && slot.height == reminds[0].height)
        // 66 steps of 50 ms move the clock 3.3 s. After each step, the two lines' drawn tops must
        // be at least one slot height apart, with half a pixel allowed for rounding.
        repeat(66) {
            MainScreensSupport.advance(50)
            val (a, b) = reminds.map { it.top + it.translationY }
            assertTrue("$a $b", Math.abs(a - b) >= slot.height - 0.5f)
        }

        // The spin stops on a prize, shown with its product's price.
        wheel.findViewById<View>(R.id.prize_start).performClick()
        // The prize page's title view appears once the spin has stopped.
        waitUntil { page.findViewById<TextView>(R.id.vip_title) != null }
        // single fails if no prize, or more than one prize, has the shown title text.
        val prize = PrizeWheel.prizeItems.single { app.getString(it.textResId) == page.findViewById<TextView>(R.id.vip_title).text.toString() }
        // The price comes from the product info loaded by the subscription screen; !! fails if
        // that product was not loaded.
        val price = BillingManager.getProductInfo(prize.sku)!!.price
        assertTrue(page.findViewById<TextView>(R.id.vip_price).text.contains(price))

        // Continue opens the purchase of that product on Play; it stays unpaid until the user pays.
        page.findViewById<View>(R.id.btn_continue_layout).performClick()
        // The service records the product of the purchase flow the app started; until then
        // pendingSku is null.
        waitUntil { store.pendingSku != null }
        assertEquals(prize.sku, store.pendingSku)
        assertFalse(BillingHelper.isBillingEnabled())
        // The sink is added only now, so it collects just the events of completing the purchase.
        val events = mutableListOf<EventLogger.Event>()
        val analytics = EventLogger.Sink { events += it }
        EventLogger.addSink(analytics)
        store.completePendingPurchase()
        waitUntil { BillingHelper.isBillingEnabled() }
        // Removed once billing is on, so later code does not keep adding to this list.
        EventLogger.removeSink(analytics)

        // The purchase reaches analytics: its trial's start, and its success with the style's value.
        assertEquals(prize.sku, events.single { it.name == "billing_start_trial" }.params["sku"])
        assertEquals(events.single { it.name == "billing_buy_result" }.params["style"], events.single { it.name == "billing_buy_success" }.params["style"])
    }
}
