/*
 * Robolectric tests of the subscription screen and of BillingHelper's premium checks. newProcess
 * rebuilds the app's static state before every test and obtains from
 * MainScreensSupport.playStore() the billing service the client talks to. Each test opens
 * BillingActivity through BillingHelper.showBillingDialog and waits until the top plan button
 * carries product info. It then drives the purchase through the store's pending-purchase calls.
 * Replies reach the app on the billing client's threads, so checks go through waitUntil, which
 * idles the main looper between polls.
 */
package com.obmeren.pdf.ui

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.absbase.receiver.ScreenStatusBroadcastReceiver
import com.android.billing.compat.BillingManager
import com.android.vending.billing.PlayBillingService
import com.tencent.mmkv.MMKV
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import pdf.document.scanner.R
import unnamed.App
import unnamed.AppEnvironment
import unnamed.BillingHelper
import unnamed.PrefsManager
import unnamed.RetainDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The subscription screen and the premium check, against the Play Store stand-in. */
@RunWith(RobolectricTestRunner::class)
class BillingScreenTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Reassigned by every newProcess call, including the second call inside
     * expiredSubscriptionCountsAsUnpaid.
     */
    private lateinit var store: PlayBillingService

    /** A screen the splash sends the subscription screen on to. */
    class TargetScreen : Activity()

    /** Statics outlive one test in Robolectric's sandbox: each test starts as a new process of the app. */
    @Before
    fun newProcess() {
        /**
         * MMKV is shut down before App attaches again, mirroring the end of a process.
         */
        MMKV.onExit()
        /**
         * Clearing the PrefsManager flags and caches makes preferences load afresh instead of
         * reusing the previous test's objects.
         */
        PrefsManager.initialized = false
        PrefsManager.proxyCache.clear()
        PrefsManager.defaultProxy = null
        AppEnvironment.appContext = null
        /**
         * attachBaseContext is protected on ContextWrapper, so it is reached by reflection.
         * Invoking it on a new App with the application's base context runs App's attach-time
         * setup without replacing Robolectric's application.
         */
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(App(), (app as ContextWrapper).baseContext)
        /**
         * After that setup, appContext points at the running application, not at the throwaway App
         * instance.
         */
        AppEnvironment.appContext = app
        /**
         * Purchases held in memory from an earlier test are dropped, so the premium checks see
         * only what this test sets up.
         */
        BillingManager.purchasesByType.clear()

        // The device is online and has the Play Store, whose billing service is the stand-in.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        /**
         * The active network reports both INTERNET and VALIDATED, so the app treats the device as
         * online.
         */
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            })
        store = MainScreensSupport.playStore()
    }

    /** Runs the main thread until [done] holds; billing answers arrive from the client's own threads. */
    private fun waitUntil(seconds: Long = 10, done: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        // done is tested before the looper runs, so a condition that already holds returns without
        // idling.
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Opens the screen the way the app's 24 premium entrances do, and waits for Play's products. */
    private fun openFromEntrance(extra: Intent.() -> Unit = {}): ActivityController<BillingActivity> {
        // "history_premium" is the entrance name that is passed on as it stands.
        BillingHelper.showBillingDialog(app, "history_premium")
        // showBillingDialog starts the screen through the application context, which is where the
        // started intent is recorded.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, started.component?.className)
        // The caller's extra block can add to the intent before the activity is built from it.
        started.extra()
        val controller = Robolectric.buildActivity(BillingActivity::class.java, started).setup()
        // The product-info tag appears on the top button only after the products arrive from the
        // store.
        waitUntil { controller.get().billingLayout?.topProductInfo() != null }
        return controller
    }

    private fun com.obmeren.pdf.function.billing.BillingBaseLayout.topProductInfo() =
        topBtnLayout?.getTag(R.id.tag_billing_view_btn_product_info)

    /**
     * Five entry points of the premium check are compared at once, so List(5) { false } means none
     * of them reports premium.
     */
    private fun premiumChecks() = listOf(
        BillingHelper.isBillingEnabled(), BillingHelper.isSubscribed(), BillingHelper.isPurchased(),
        BillingHelper.getInstance().isBillingEnabled(), BillingHelper.instance.isBillingEnabled(),
    )

    @Test
    fun screenSellsPlaysProductsAndOnlyAPaidPurchaseMakesThePremiumCheckTrue() {
        // "IRAC_WEFDKKSDF" names the activity the screen starts when it closes after a purchase.
        val screen = openFromEntrance { putExtra("IRAC_WEFDKKSDF", TargetScreen::class.java) }
        val activity = screen.get()
        val layout = activity.billingLayout!!
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_vip_container).visibility)
        // The titles show the store's products and prices, the year on top and the month below.
        assertEquals("1 year \$29.99", layout.findViewById<TextView>(R.id.top_btn_title).text.toString())
        assertEquals("1 month \$4.99", layout.findViewById<TextView>(R.id.bottom_btn_title).text.toString())

        // The user buys the selected (bottom) plan but does not pay on Play's sheet.
        layout.findViewById<View>(R.id.btn_continue_layout).performClick()
        waitUntil { store.pendingSku != null }
        assertEquals("com.billing.month", store.pendingSku)
        // Idling delivers any reply to the pending purchase before the premium checks are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(List(5) { false }, premiumChecks())
        assertFalse(activity.isFinishing)

        // The user pays: the premium check turns true and the screen closes on to its target.
        store.completePendingPurchase()
        waitUntil { BillingHelper.isBillingEnabled() }
        assertEquals(List(5) { true }, premiumChecks())
        // After payment, the screen shows premiumView; closing it finishes the screen and starts
        // the target.
        waitUntil { activity.premiumView?.visibility == View.VISIBLE }
        activity.premiumView!!.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(TargetScreen::class.java.name, next.component?.className)
        // The target activity receives "ibr_fdkefkd" set to true.
        assertTrue(next.getBooleanExtra("ibr_fdkefkd", false))
    }

    @Test
    fun afterAPurchaseTheNextUnlockRunsTheBackgroundReportWhichReportsEndedTrialsPaid() {
        // The account has had a year for five days (its three-day trial is over); the user buys a month.
        store.addPurchase("com.billing.year", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5), null)
        openFromEntrance().get().billingLayout!!.findViewById<View>(R.id.btn_continue_layout).performClick()
        waitUntil { store.pendingSku != null }
        store.completePendingPurchase()
        waitUntil { BillingHelper.isBillingEnabled() }
        val reports = mutableListOf<Intent>()
        // The receiver is registered after the purchase and before the unlock, so it sees only the
        // reports the unlock triggers.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { reports += intent }
        }, IntentFilter("purchaseStateChange"))

        // The user unlocks the phone (delivered as the system delivers it to the receiver the purchase
        // registered); the report runs 30 s later by WorkManager's clock, the real one, while online.
        ScreenStatusBroadcastReceiver().onReceive(app, Intent(Intent.ACTION_USER_PRESENT))
        // WorkManager waits on the real clock, so the test sleeps 31 s, then idles the looper's
        // clock past the same 30 s.
        Thread.sleep(31_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        waitUntil(seconds = 30) { reports.any { it.getIntExtra("state", -1) == 1 } }
        // Exactly one report with state 1 must arrive, and it names the year, not the month just
        // bought.
        val paid = reports.single { it.getIntExtra("state", -1) == 1 }
        assertEquals("com.billing.year", paid.getStringExtra("subscriptionId"))
        // Its price matches the year product's 29.99.
        assertEquals(29.99f, paid.getFloatExtra("price", 0f))
    }

    @Test
    fun purchaseCanceledOnPlayLeavesTheScreenOpenAndTheUserUnpaid() {
        val activity = openFromEntrance().get()
        activity.billingLayout!!.findViewById<View>(R.id.btn_continue_layout).performClick()
        waitUntil { store.pendingSku != null }
        // Cancelling on the store must leave no purchase, no premium view and an open screen.
        store.cancelPendingPurchase()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(BillingHelper.isBillingEnabled())
        assertFalse(activity.isFinishing)
        assertNull(activity.premiumView)
    }

    @Test
    fun retainDialogShowsAtMostOnceADay() {
        val first = openFromEntrance().get()
        // The first back press of the day shows the retain dialog instead of finishing the screen.
        first.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is RetainDialog && dialog.isShowing)
        assertFalse(first.isFinishing)
        dialog.findViewById<View>(R.id.btn_quit).performClick()
        assertTrue(first.isFinishing)

        // Later the same day: leaving the screen shows no retain dialog.
        ShadowDialog.reset()
        val second = openFromEntrance().get()
        second.onBackPressed()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(second.isFinishing)

        // The next day it is offered again.
        val yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
        // Moving this stored time back one day is what makes the dialog due again.
        PrefsManager.getSharedPrefs("inappconfig", 0).putLong("cm_f_g_p_s_zzxwdas", yesterday)
        val third = openFromEntrance().get()
        third.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog() is RetainDialog)
        assertFalse(third.isFinishing)
    }

    @Test
    fun expiredSubscriptionCountsAsUnpaid() {
        // The account bought a year 400 days ago; Play still lists it.
        store.addPurchase("com.billing.year", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(400), null)
        openFromEntrance()
        // The query runs on its own thread and is joined, so its results are stored before the
        // checks.
        Thread { BillingManager.queryPurchases("subs", null) }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        // The purchase is known, yet the premium check is false because of its age.
        assertNotNull(BillingManager.purchasesByType["subs"]?.get("com.billing.year"))
        assertFalse(BillingHelper.isBillingEnabled())

        // After a restart of the app only the cached purchase is known: still expired, still unpaid.
        newProcess()
        assertFalse(BillingHelper.isBillingEnabled())
    }
}
