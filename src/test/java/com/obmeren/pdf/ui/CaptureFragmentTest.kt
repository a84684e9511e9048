/*
 * Drives the capture screen and the main screen's moves between history, capture and edit under
 * Robolectric with native graphics. Before a shot, cameraSees sets the photo the camera returns.
 * Most tests begin with ScreensTestSupport.reset to grant or refuse the camera, then host or build
 * the screens and wait with waitUntil at each asynchronous step. The helper mainOnHistory starts
 * MainActivity2 on its history screen for the tests that go through fab_scan. Static values such
 * as CaptureFragment.mode, captureMode and canAutoScan() are read directly to check the mode the
 * screen ends in.
 */
package com.obmeren.pdf.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.preference.PreferenceManager
import android.view.View
import com.obmeren.pdf.function.edit.EditFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pdf.document.scanner.R
import com.obmeren.pdf.ui.ScreensTestSupport.cameraSees
import com.obmeren.pdf.ui.ScreensTestSupport.decode
import com.obmeren.pdf.ui.ScreensTestSupport.editScreen
import com.obmeren.pdf.ui.ScreensTestSupport.pagePhoto
import com.obmeren.pdf.ui.ScreensTestSupport.showCapture
import com.obmeren.pdf.ui.ScreensTestSupport.waitUntil
import com.obmeren.pdf.ui.ScreensTestSupport.whiteShare
import java.io.File
import unnamed.ScreenHostActivity

/** The capture screen with the stand-in camera looking at a photo of a page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureFragmentTest {
    /**
     * The Robolectric application, used to read string resources and to deny permissions through
     * its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * JUnit runs this after every test, failed ones too, so screens and the process a test opened
     * do not carry into the next.
     */
    @After
    fun closeScreens() {
        ScreensTestSupport.closeScreens()
        MainScreensSupport.endProcess()
    }

    /**
     * Runs before every test, so any test that reaches outline detection or cropping finds the
     * native library loaded.
     */
    @Before
    fun setUp() {
        // The main screen loads OpenCV's native library at start; here the test does.
        nu.pattern.OpenCV.loadLocally()
    }

    @Test
    fun aShotInSingleModeOpensTheEditScreenWithThePageCutOut() {
        ScreensTestSupport.reset(cameraGranted = true)
        // Every shot in this test is taken of the page photo named "desk", marked red.
        cameraSees(pagePhoto("desk", Color.RED))
        val activity = ScreensTestSupport.host()
        val capture = showCapture(activity)

        // The preview shows what the camera sees, and the outline of the page is found in it.
        assertNotNull((capture.requireView().findViewById<ImageView>(R.id.viewFinder)).drawable)
        // Turns on auto shot; only then does the preview count frames, which the next wait relies
        // on.
        capture.requireView().findViewById<android.view.View>(R.id.btn_auto_shot).performClick()
        // Two processed frames prove the preview is analysed repeatedly, not just drawn once.
        waitUntil("the page outline in the preview") { capture.frameCount >= 2 }

        capture.requireView().findViewById<android.view.View>(R.id.iv_shutter).performClick()
        // Exactly one page must arrive; a second bean would mean the shot was handed over twice.
        waitUntil("the edit screen with the page") { editScreen(activity)?.editBeans?.size == 1 }

        val page = editScreen(activity)!!.editBeans.single()
        val photo = decode(page.originalSrc)
        // The original keeps the camera photo's full 600x800 size, uncropped.
        assertEquals(600, photo.width)
        assertEquals(800, photo.height)
        // The crop is the sheet alone: about its size, white, with the dark desk gone.
        val crop = decode(page.cropSrc)
        // The accepted window is 400x580 give or take 40 on each side, so a crop of 352 wide or
        // 625 tall fails.
        assertTrue("crop ${crop.width}x${crop.height}", crop.width in 360..440 && crop.height in 540..620)
        // The crop must be over 60% white while the whole photo stays under 55%: only a cut that
        // removes the dark desk passes both checks.
        assertTrue(whiteShare(crop) > 0.6)
        assertTrue(whiteShare(photo) < 0.55)
        // The page's sign layer is built on the cropped image, not on the original.
        assertEquals(page.cropSrc, page.signBean!!.pageSrc)
        // After a single-mode shot the static mode must read 2.
        assertEquals(2, CaptureFragment.mode)
    }

    @Test
    fun batchModeCollectsShotsUntilNext() {
        ScreensTestSupport.reset(cameraGranted = true)
        val activity = ScreensTestSupport.host()
        val capture = showCapture(activity)
        // Tab position 3 selects batch mode; the wait below confirms that captureMode reached 3
        // before any shot.
        capture.stableTabView.smoothScrollToPosition(3)
        waitUntil("batch mode") { CaptureFragment.captureMode == 3 }
        val view = capture.requireView()
        val marks = listOf(Color.RED, Color.GREEN, Color.BLUE)
        // Each shot shows a photo with a different mark, so the order of the pages can be checked
        // later.
        marks.forEachIndexed { i, mark ->
            cameraSees(pagePhoto("batch$i", mark))
            view.findViewById<android.view.View>(R.id.iv_shutter).performClick()
            // Waits for each shot to land in batchPages before the next, so shots cannot overlap
            // and the count stays exact.
            waitUntil("shot ${i + 1}") { capture.batchPages.size == i + 1 }
        }
        // In batch mode a shot does not open the edit screen; only next step does.
        assertNull(editScreen(activity))
        assertEquals("3", view.findViewById<TextView>(R.id.tv_take_photo_number).text.toString())
        // While shots wait for the edit screen the mode stays as it is.
        assertFalse(CaptureFragment.canAutoScan())

        // Next step hands all collected shots to the edit screen at once.
        view.findViewById<android.view.View>(R.id.tv_take_photo_next_step).performClick()
        waitUntil("the edit screen with the shots") { editScreen(activity)?.editBeans?.size == 3 }
        val pages = editScreen(activity)!!.editBeans
        // The pages come in shot order, each cut out of its own photo.
        pages.forEachIndexed { i, page ->
            val crop = decode(page.cropSrc)
            // Samples a point near the lower-left corner: for a 400x580 crop that is pixel (50,
            // 507).
            val p = crop.getPixel(crop.width / 8, crop.height * 7 / 8)
            val expected = marks[i]
            // Each channel is only compared as above or below 128, so JPEG colour shifts do not
            // matter; a red mark must give (true, false, false).
            assertEquals("page $i", Color.red(expected) > 128, Color.red(p) > 128)
            assertEquals("page $i", Color.green(expected) > 128, Color.green(p) > 128)
            assertEquals("page $i", Color.blue(expected) > 128, Color.blue(p) > 128)
        }
        // Once the shots are handed on, the batch empties and the mode becomes free again.
        assertTrue(capture.batchPages.isEmpty())
        assertTrue(CaptureFragment.canAutoScan())
    }

    @Test
    fun aRefusedCameraPermissionTellsWhyAndClosesTheScreen() {
        ScreensTestSupport.reset(cameraGranted = false)
        cameraSees(pagePhoto("refused", Color.RED))
        val activity = ScreensTestSupport.host()
        // The fragment is added by hand and the looper idled, so the camera permission request it
        // makes on start can be caught before it is answered.
        val capture = CaptureFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragment_container, capture).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The activity's shadow records the last permission request; only CAMERA may be asked for
        // here.
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The refusal goes back through the activity, which passes it on to the fragment.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        // No camera: nothing is shown or shot.
        assertFalse(capture.funCamera.isActive())
        // The latest dialog explains the refusal; its positive button shows the toast and finishes
        // the activity.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.tips_no_camera_permission), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRefusedStoragePermissionKeepsTheCameraOpen() {
        ScreensTestSupport.reset(cameraGranted = true)
        // Both image permissions are denied, so the album button is refused whichever of the two
        // it asks for.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        cameraSees(pagePhoto("storage", Color.RED))
        val activity = ScreensTestSupport.host()
        val capture = showCapture(activity)

        // Opening the album triggers the storage request that is refused below.
        capture.requireView().findViewById<android.view.View>(R.id.ll_album).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.tips_no_read_storage_permission), ShadowToast.getTextOfLatestToast())
        // Unlike a camera refusal, a storage refusal leaves the activity running and the camera
        // active.
        assertFalse(activity.isFinishing)
        assertTrue(capture.funCamera.isActive())
        // The gallery does not open.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className?.endsWith("GalleryActivity") == true })
    }

    @Test
    fun theEditScreensTakeAnotherPhotoKeepsItsPagesForTheNextShot() {
        ScreensTestSupport.reset(cameraGranted = true)
        val activity = ScreensTestSupport.host()
        val capture = showCapture(activity)
        val earlier = pagePhoto("earlier", Color.BLUE)
        // The edit screen hands back its title and page images when the user takes another photo.
        unnamed.LiveDataBus.get().with<Pair<String, List<String>>>("sbgitonmn_qyeiut").value = Pair("Receipts", listOf(earlier))
        cameraSees(pagePhoto("next", Color.RED))
        capture.requireView().findViewById<android.view.View>(R.id.iv_shutter).performClick()
        waitUntil("the edit screen with both pages") { editScreen(activity)?.editBeans?.size == 2 }
        val pages = editScreen(activity)!!.editBeans
        // The handed-back page comes first, and the same path serves as both its original and its
        // crop.
        assertEquals(earlier, pages[0].originalSrc)
        assertEquals(earlier, pages[0].cropSrc)
        // The document keeps its title.
        assertEquals("Receipts.txt", editScreen(activity)!!.getOutputName())
    }

    /** The main screen as the app opens it, on the history screen. */
    private fun mainOnHistory(): org.robolectric.android.controller.ActivityController<MainActivity2> {
        // A fresh process, with the camera-first start switched off, so the main screen opens on
        // history.
        MainScreensSupport.newProcess()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
        val main = MainScreensSupport.started(Robolectric.buildActivity(MainActivity2::class.java).setup())
        // Returns only once the fragment in the container is resumed, so callers can click
        // straight away.
        waitUntil("the history screen") { main.get().supportFragmentManager.findFragmentById(R.id.fragment_container)?.isResumed == true }
        return main
    }

    @Test
    fun afterASaveTheUserLandsOnHistoryAndTheCaptureScreenOpensWithItsCameraAgain() {
        ScreensTestSupport.reset(cameraGranted = true)
        val main = mainOnHistory().get()
        val fm = main.supportFragmentManager
        // History is looked up by its class name tag and kept, so its visibility can be checked
        // after the save.
        val history = fm.findFragmentByTag(HistoryFragment::class.java.name)!!
        cameraSees(pagePhoto("desk", Color.RED))
        main.findViewById<View>(R.id.fab_scan).performClick()
        waitUntil("the capture screen") { (fm.findFragmentByTag(CaptureFragment::class.java.name) as? CaptureFragment)?.isResumed == true }
        val capture = fm.findFragmentByTag(CaptureFragment::class.java.name) as CaptureFragment
        capture.requireView().findViewById<View>(R.id.iv_shutter).performClick()
        // The edit screen counts as ready when its image adapter holds the one shot.
        waitUntil("the edit screen") { editScreen(main)?.imageAdapter?.itemCount == 1 }
        val edit = editScreen(main)!!
        edit.requireView().findViewById<View>(R.id.btn_save).performClick()
        // Both the save result and the showing dialog are required, so back is pressed on a dialog
        // that is really up.
        waitUntil("the save-success dialog") { edit.saveResult != null && edit.saveSuccessDialog?.isShowing == true }
        edit.saveSuccessDialog!!.onBackPressed()
        waitUntil("the history screen") { !edit.isAdded && history.isVisible }
        assertHistoryTopMenu(main)
        // After the save the capture fragment stays attached but hidden, with its camera stopped.
        assertFalse(capture.isVisible)
        assertFalse(capture.funCamera.isActive())

        main.findViewById<View>(R.id.fab_scan).performClick()
        // The same capture instance is shown again and restarts its camera; the second shot proves
        // it works.
        waitUntil("the camera again") { capture.isVisible && capture.funCamera.isActive() }
        capture.requireView().findViewById<View>(R.id.iv_shutter).performClick()
        waitUntil("the edit screen with the new shot") { editScreen(main)?.editBeans?.size == 1 }
    }

    @Test
    fun theSaveDialogsCloseTakesTheUserToHistory() {
        ScreensTestSupport.reset(cameraGranted = true)
        val main = mainOnHistory().get()
        val history = main.supportFragmentManager.findFragmentByTag(HistoryFragment::class.java.name)!!
        cameraSees(pagePhoto("desk", Color.RED))
        main.findViewById<View>(R.id.fab_scan).performClick()
        waitUntil("the capture screen") { (main.supportFragmentManager.findFragmentByTag(CaptureFragment::class.java.name) as? CaptureFragment)?.isResumed == true }
        (main.supportFragmentManager.findFragmentByTag(CaptureFragment::class.java.name) as CaptureFragment).requireView().findViewById<View>(R.id.iv_shutter).performClick()
        waitUntil("the edit screen") { editScreen(main)?.imageAdapter?.itemCount == 1 }
        val edit = editScreen(main)!!
        edit.requireView().findViewById<View>(R.id.btn_save).performClick()
        waitUntil("the save-success dialog") { edit.saveResult != null && edit.saveSuccessDialog?.isShowing == true }
        // The close button belongs to the save dialog's own layout, so it is looked up by that
        // layout's resource id.
        edit.saveSuccessDialog!!.findViewById<View>(com.applovin.compat.R.id.btn_close).performClick()
        waitUntil("the history screen") { !edit.isAdded && history.isVisible }
        // Closing leaves the dialog object behind but no longer showing.
        assertFalse(edit.saveSuccessDialog!!.isShowing)
    }

    @Test
    fun theMainScreenIsRecreatedWithItsTopMenu() {
        val controller = mainOnHistory()
        // Recreates the activity as a configuration change would; the history screen and its top
        // menu must come back.
        controller.recreate()
        val main = controller.get()
        waitUntil("the history screen") { main.supportFragmentManager.findFragmentById(R.id.fragment_container)?.isResumed == true }
        assertHistoryTopMenu(main)
    }

    @Test
    fun leavingTheCaptureScreenShowsHistoryWithItsTopMenu() {
        ScreensTestSupport.reset(cameraGranted = true)
        val main = mainOnHistory().get()
        val fm = main.supportFragmentManager
        main.findViewById<View>(R.id.fab_scan).performClick()
        waitUntil("the capture screen") { (fm.findFragmentByTag(CaptureFragment::class.java.name) as? CaptureFragment)?.isResumed == true }
        // The capture screen hides the main top menu; the back press must bring it back for
        // history.
        assertEquals(View.GONE, main.findViewById<View>(R.id.top_menu_layout).visibility)
        main.onBackPressed()
        waitUntil("the history screen") { fm.findFragmentByTag(HistoryFragment::class.java.name)!!.isVisible }
        assertHistoryTopMenu(main)
    }

    /**
     * History's top menu is visible and titled with the history tab name.
     */
    private fun assertHistoryTopMenu(main: MainActivity2) {
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.top_menu_layout).visibility)
        assertEquals(app.getString(R.string.tab_name_history), main.findViewById<TextView>(R.id.top_menu_title).text.toString())
    }
}
