/*
 * Runs the crop screen inside ScreenHostActivity with native graphics and OpenCV loaded. A
 * generated photo is fed in the way the edit screen does it: first the fragment is committed, then
 * the photo's path is posted on a LiveDataBus channel. Each test waits for the image to load, then
 * checks one of these: corner detection, the cut-out posted on the result channel, dragging a
 * corner with the magnifier, or the refusal of a collapsed frame. Both bus channels are cleared
 * before each test so no earlier value is seen, and the activity and Glide are torn down after it.
 */
package com.obmeren.pdf.function.crop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Glide
import org.junit.After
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.CropResult
import unnamed.FragmentNavigator
import unnamed.LiveDataBus
import unnamed.ScreenHostActivity
import unnamed.TipDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.math.abs

/** The crop screen opened as the edit screen opens it: the page on the bus, then the fragment. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class CropFragmentTest {
    private lateinit var controller: ActivityController<ScreenHostActivity>
    private val activity get() = controller.get()
    /**
     * The result channel: CropFragment posts its CropResult here on done, so null means nothing
     * was posted.
     */
    private val result = LiveDataBus.get().of<CropResult>("cufywenbier_scbbte")

    @Before
    fun start() {
        AppEnvironment.appContext = RuntimeEnvironment.getApplication()
        // MainActivity2 loads OpenCV when the app starts, before any page reaches the crop screen.
        org.opencv.android.OpenCVLoader.initDebug()
        LiveDataBus.get().of<String>("gieyqbnvn_sbtc").value = null
        result.value = null
        controller = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        Glide.tearDown()
    }

    /** A 600 x 800 photo, saved as a file: dark, with a light page in [page] (l, t, r, b) if given. */
    private fun photoFile(page: IntArray?): String {
        val bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)
        // A dark background with a light page gives the edge detector a clear quadrilateral to
        // find.
        bitmap.eraseColor(Color.rgb(40, 42, 48))
        if (page != null) {
            // The bounds are exclusive: page (90, 120, 510, 680) fills x 90..509 and y 120..679,
            // which is why the expected corners below end at 509 and 679.
            for (y in page[1] until page[3]) for (x in page[0] until page[2]) bitmap.setPixel(x, y, Color.rgb(235, 232, 225))
        }
        val file = File.createTempFile("page", ".png", RuntimeEnvironment.getApplication().cacheDir)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /**
     * As EditFragment.openCrop: the screen and the page path on its input channel. The path comes
     * once the screen is laid out, as a photo's loading takes longer than a frame on a device.
     */
    private fun openCrop(path: String): CropFragment {
        val fragment = CropFragment()
        fragment.arguments = Bundle().apply { putString("llskldndhhgb_jsdnn", "0") }
        with(FragmentNavigator) { activity.commitFragment(fragment) }
        // Lets the commit and the first layout run before the path is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        LiveDataBus.get().with<String>("gieyqbnvn_sbtc").value = path
        waitUntil {
            activity.findViewById<CropImageView>(R.id.crop_image_view)?.drawable != null &&
                activity.findViewById<View>(R.id.loading_view2).visibility == View.GONE
        }
        return fragment
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Alternates a 20 ms idle of the main looper with a real 10 ms sleep, so both
        // looper-posted steps and work on other threads can progress; fails with the view state
        // after two minutes.
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            assertTrue("timed out: ${state()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // A final 100 ms idle lets the layout and the updates that follow the condition settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun state() = "image ${activity.findViewById<CropImageView>(R.id.crop_image_view)?.drawable} " +
        "height ${activity.findViewById<CropImageView>(R.id.crop_image_view)?.height}, " +
        "loading ${activity.findViewById<View>(R.id.loading_view2)?.visibility}, move ${activity.findViewById<CropView>(R.id.crop_view)?.moveEnabled}"

    private fun cropView() = activity.findViewById<CropView>(R.id.crop_view)

    private fun tapDone() {
        activity.findViewById<View>(R.id.btn_done).performClick()
        // 500 ms of idle lets the crop, the save and the closing of the screen finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * The default tolerance of 5 px allows edge detection to land a few pixels off.
     */
    private fun assertNear(expected: Int, actual: Int, tolerance: Int = 5) =
        assertTrue("expected $expected, got $actual", abs(expected - actual) <= tolerance)

    @Test
    fun detectedPageIsCutOutPostedAndTheScreenCloses() {
        openCrop(photoFile(intArrayOf(90, 120, 510, 680)))
        assertTrue(cropView().moveEnabled)

        tapDone()

        val posted = result.value
        assertNotNull(posted)
        val expected = arrayOf(Point(90, 120), Point(509, 120), Point(509, 679), Point(90, 679))
        expected.indices.forEach {
            assertNear(expected[it].x, posted!!.cropPoints[it].x)
            assertNear(expected[it].y, posted.cropPoints[it].y)
        }
        val page = BitmapFactory.decodeFile(posted!!.cropDstOut)
        // Worked example: the page is 510 - 90 = 420 wide and 680 - 120 = 560 high, so the cut-out
        // should be about 420 x 560.
        assertNear(420, page.width)
        assertNear(560, page.height)
        // Red above 200 at the centre means the light page, not the dark background at about 40.
        assertTrue(Color.red(page.getPixel(page.width / 2, page.height / 2)) > 200)
        assertNull(activity.supportFragmentManager.findFragmentByTag(CropFragment::class.java.name))
    }

    @Test
    fun withNoPageTheFrameStaysOnTheWholePhoto() {
        openCrop(photoFile(null))
        val view = cropView()
        assertTrue(view.moveEnabled)
        // With no page found, the frame corners sit on the view's padded edges, which is the whole
        // photo.
        assertEquals(view.paddingLeft.toFloat(), view.leftTopPoint.x)
        assertEquals(view.paddingTop.toFloat(), view.leftTopPoint.y)
        assertEquals((view.width - view.paddingRight).toFloat(), view.rightBottomPoint.x)

        tapDone()

        val page = BitmapFactory.decodeFile(result.value!!.cropDstOut)
        // With the whole photo kept, the output has the source's 600 x 800 size.
        assertEquals(600, page.width)
        assertEquals(800, page.height)
    }

    /**
     * A finger pressed on [corner], moved to ([x], [y]), then ([whilePressed] run) lifted. After
     * each event a layout pass measures the crop view again, as the magnifier's brings on a device.
     */
    private fun drag(corner: PointF, x: Float, y: Float, whilePressed: () -> Unit = {}) {
        // Each event is followed by 50 ms of idle, so the view's posted updates run before the
        // next event.
        fun touch(action: Int, atX: Float, atY: Float) {
            cropView().dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, atX, atY, 0))
            cropView().requestLayout()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        touch(MotionEvent.ACTION_DOWN, corner.x, corner.y)
        touch(MotionEvent.ACTION_MOVE, x, y)
        whilePressed()
        touch(MotionEvent.ACTION_UP, x, y)
    }

    @Test
    fun aDraggedCornerStaysWhereItIsPutAndTheMagnifierShowsWhilePressed() {
        openCrop(photoFile(null))
        val view = cropView()
        val magnifier = activity.findViewById<View>(R.id.enlarge_image_view)
        val x = view.leftTopPoint.x
        val y = view.leftTopPoint.y

        drag(view.leftTopPoint, x + 30f, y + 40f) { assertEquals(View.VISIBLE, magnifier.visibility) }

        assertEquals(View.GONE, magnifier.visibility)
        assertEquals(x + 30f, view.leftTopPoint.x)
        assertEquals(y + 40f, view.leftTopPoint.y)
    }

    @Test
    fun cornersDraggedOntoOneAnotherAreRefusedAndTheScreenStays() {
        openCrop(photoFile(intArrayOf(90, 120, 510, 680)))
        val view = cropView()
        val leftTop = PointF(view.leftTopPoint.x, view.leftTopPoint.y)
        // Dragging two corners onto the top-left one collapses the quadrilateral, which the done
        // action must reject.
        drag(view.rightTopPoint, leftTop.x, leftTop.y)
        drag(view.leftBottomPoint, leftTop.x, leftTop.y)

        tapDone()

        // The refusal shows a TipDialog, posts no result and keeps the fragment on screen.
        assertTrue(ShadowDialog.getLatestDialog() is TipDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(result.value)
        assertFalse(activity.supportFragmentManager.findFragmentByTag(CropFragment::class.java.name) == null)
    }
}
