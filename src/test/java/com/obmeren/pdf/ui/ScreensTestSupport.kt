/*
 * Shared helpers for the capture and edit screen tests. They write synthetic page photos and point
 * the camera controller at them. They reset the camera permission and the bus values between
 * tests, and start host screens that closeScreens ends afterwards. Tests wait on the main looper
 * with waitUntil, measure white pixels, confirm the newest dialog and grant a subscription. The
 * host list is shared state, so every host opened through host must be closed before the next
 * test.
 */
package com.obmeren.pdf.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.billing.compat.BillingManager
import com.android.billing.compat.bean.PurchaseItem
import com.obmeren.pdf.function.edit.EditFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdf.document.scanner.R
import unnamed.CameraController4
import unnamed.ScreenHostActivity
import unnamed.FragmentNavigator
import unnamed.LiveDataBus
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.TimeUnit

/** What the capture and edit tests share: page photos for the stand-in camera, waiting, dialogs. */
object ScreensTestSupport {
    /**
     * Read on each use, so it is always the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Page corners in a 600x800 photo: a sheet lying slightly turned on a dark desk. */
    val PAGE_CORNERS = floatArrayOf(110f, 130f, 490f, 110f, 510f, 690f, 90f, 670f)

    /**
     * A photo of a white page with lines of text on a dark desk; [mark] is the colour of a block
     * in the page's bottom-left corner, which tells pages apart and shows how a page is turned.
     */
    fun pagePhoto(name: String, mark: Int): String {
        val photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(photo)
        // Dark desk first, then the light page quadrilateral over it, then the text lines and the
        // mark on top.
        canvas.drawColor(Color.rgb(45, 40, 38))
        val c = PAGE_CORNERS
        val page = Path().apply {
            moveTo(c[0], c[1]); lineTo(c[2], c[3]); lineTo(c[4], c[5]); lineTo(c[6], c[7]); close()
        }
        canvas.drawPath(page, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(248, 248, 244) })
        val ink = Paint().apply { color = Color.rgb(30, 30, 30) }
        // Eight 260 × 12 px dark bars, 40 px apart, from y 200 to y 492.
        for (i in 0 until 8) canvas.drawRect(170f, 200f + i * 40, 430f, 212f + i * 40, ink)
        // A 100 × 80 block at x 130–230, y 560–640, just inside the page's bottom-left corner at
        // (90,670).
        canvas.drawRect(130f, 560f, 230f, 640f, Paint().apply { color = mark })
        // Named after name in filesDir, so a second photo with the same name overwrites the first.
        val file = File(app.filesDir, "$name.jpg")
        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
    }

    /** Points the stand-in camera at [photo]. */
    fun cameraSees(photo: String) {
        // The camera controller reads this path as its image, so the next capture takes this
        // photo.
        CameraController4.imageFile = photo
    }

    /** Starts a fresh screen state: no stale bus values, the camera permission as given. */
    fun reset(cameraGranted: Boolean) {
        val shadowApp = shadowOf(app)
        if (cameraGranted) shadowApp.grantPermissions(Manifest.permission.CAMERA)
        else shadowApp.denyPermissions(Manifest.permission.CAMERA)
        // Each bus channel is emptied, so a page that observes it does not get a value left by an
        // earlier test.
        listOf("imvbikenw_efnib", "gieyqbnvn_sbtc", "sbgitonmn_qyeiut").forEach {
            LiveDataBus.get().with<Any?>(it).value = null
        }
        // Capture mode is static, so it is put back to the default a test may have changed.
        CaptureFragment.captureMode = CaptureFragment.defaultMode
    }

    /** Runs the main looper (and lets background work go on) until [condition] holds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // A real-time deadline of 60 s; each round moves the main looper's clock by 50 ms and
        // sleeps 5 ms so background work can post its result.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private val hosts = mutableListOf<org.robolectric.android.controller.ActivityController<ScreenHostActivity>>()

    /** A started host screen; [closeScreens] ends it, so its pages stop listening on the bus. */
    fun host(): ScreenHostActivity =
        org.robolectric.Robolectric.buildActivity(ScreenHostActivity::class.java).setup().also { hosts.add(it) }.get()

    /**
     * Ends the host screens [host] started. The bus outlives a test, and a page left open would
     * take the next test's values.
     */
    fun closeScreens() {
        hosts.forEach { runCatching { it.pause().stop().destroy() } }
        hosts.clear()
        // Runs what the closing screens posted, so their teardown is done before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun showCapture(activity: ScreenHostActivity): CaptureFragment {
        val fragment = CaptureFragment()
        // commitFragment is an extension declared inside FragmentNavigator, so it is called within
        // its scope.
        with(FragmentNavigator) { activity.commitFragment(fragment, addToBackStack = false) }
        // Returns only once the fragment is resumed, so callers can use its views at once.
        waitUntil("the capture screen") { fragment.isResumed }
        return fragment
    }

    /**
     * Looked up by the class name as tag; null if no such fragment is added or it is of another
     * type.
     */
    fun editScreen(activity: Activity): EditFragment? =
        (activity as AppCompatActivity).supportFragmentManager.findFragmentByTag(EditFragment::class.java.name) as? EditFragment

    /**
     * The !! turns a file that is missing or cannot be decoded into an immediate failure.
     */
    fun decode(path: String?): Bitmap = BitmapFactory.decodeFile(path)!!

    /** Share of near-white pixels in [bitmap]. */
    fun whiteShare(bitmap: Bitmap): Double {
        var white = 0
        var all = 0
        // Samples every fourth pixel in both directions: a 600 × 800 bitmap gives 150 × 200 =
        // 30,000 samples.
        for (y in 0 until bitmap.height step 4) for (x in 0 until bitmap.width step 4) {
            val p = bitmap.getPixel(x, y)
            all++
            if (Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200) white++
        }
        return white.toDouble() / all
    }

    /** Confirms the latest dialog: an alert's positive button, else the app dialog's confirm button. */
    fun confirmLatestDialog() {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // The platform and AppCompat alert dialogs are separate classes, so each is tested for.
        // Both use the same positive-button constant, and any other dialog is confirmed through
        // its btn_done view.
        if (dialog is AlertDialog) dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        else if (dialog is androidx.appcompat.app.AlertDialog) dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        else dialog.findViewById<android.view.View>(R.id.btn_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user holds a yearly subscription (the billing stand-in's purchase list) until the test removes it. */
    fun subscribe() {
        val now = System.currentTimeMillis()
        // Replaces the whole subscription map with one yearly purchase, bought now and expiring
        // 365 days later.
        BillingManager.purchasesByType["subs"] = hashMapOf("com.billing.year" to PurchaseItem().apply {
            productId = "com.billing.year"; purchaseTime = now; expiryTime = now + TimeUnit.DAYS.toMillis(365)
        })
    }

    /**
     * The last fragment in the manager's list, or null when none is added.
     */
    fun topFragment(activity: AppCompatActivity): Fragment? = activity.supportFragmentManager.fragments.lastOrNull()
}
