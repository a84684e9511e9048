/*
 * Checks the corner detector against photos drawn on a Bitmap, each a dark background with a light
 * quadrilateral whose corners are known. Detected corners are compared by index within a few
 * pixels. A crop is checked by its output size and by sampling pixel colours at places worked out
 * from the drawn geometry. NATIVE graphics mode makes the Canvas fill real pixels for the detector
 * to read. The last test covers the empty cases: no page, a null bitmap, a page too small, and
 * crop corners that are missing or collapsed into one point.
 */
package open.cv.linecutto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unnamed.LineDetectorModel
import java.io.IOException
import kotlin.math.abs

/** Corner detection and cropping as the crop, capture and OCR screens call them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineCuttoDetectorTest {

    /** A dark photo with a light page whose corners are [corners] (top-left first, clockwise). */
    private fun photo(width: Int, height: Int, vararg corners: Point): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(40, 42, 48))
        // The path joins the corners in the order given and closes back to the first, so callers
        // must pass them around the outline; crossed corners would fill two triangles instead of a
        // page.
        val page = Path().apply {
            moveTo(corners[0].x.toFloat(), corners[0].y.toFloat())
            corners.drop(1).forEach { lineTo(it.x.toFloat(), it.y.toFloat()) }
            close()
        }
        canvas.drawPath(page, Paint().apply { color = Color.rgb(235, 232, 225) })
        return bitmap
    }

    /**
     * Each axis is checked on its own against the tolerance, and the default of 4 px leaves room
     * for the detected corner landing a few pixels off the drawn one.
     */
    private fun assertNear(expected: Point, actual: Point, tolerance: Int = 4) {
        assertTrue("expected $expected, got $actual", abs(expected.x - actual.x) <= tolerance && abs(expected.y - actual.y) <= tolerance)
    }

    @Test
    fun detectFindsThePageCornersInOrder() {
        // As at the app's start: no edge model is shipped, so making one fails with IOException
        // and the detector goes on with edges of its own.
        assertThrows(IOException::class.java) { LineDetectorModel(RuntimeEnvironment.getApplication(), null) }
        // The detector's model stays null after that failure, and the rest of this test runs
        // detection without a model.
        assertNull(LineCuttoDetector.instance.model)

        val corners = arrayOf(Point(150, 120), Point(640, 170), Point(610, 860), Point(120, 820))
        // Here detect is called through the class, and the next test calls it through
        // getInstance(), so both ways in are used.
        val found = LineCuttoDetector.detect(photo(800, 1000, *corners))

        assertNotNull(found)
        assertEquals(4, found!!.size)
        // The comparison is by index, so the result must come back in the same top-left-first
        // clockwise order the page was drawn in.
        corners.indices.forEach { assertNear(corners[it], found[it]) }
    }

    @Test
    fun cropStraightensThePageToItsSideLengths() {
        // A 400 x 560 page turned by a few degrees, with a dark mark near its top-left corner.
        val corners = arrayOf(Point(220, 150), Point(619, 185), Point(570, 743), Point(171, 708))
        val bitmap = photo(800, 900, *corners)
        Canvas(bitmap).drawCircle(255f, 205f, 12f, Paint().apply { color = Color.BLACK })

        val found = LineCuttoDetector.getInstance().detect(bitmap)!!
        val page = LineCuttoDetector.crop(bitmap, found)

        // The expected sides follow from the corners: the top edge from (220,150) to (619,185) is
        // sqrt(399² + 35²) ≈ 400.5, and the left edge from (220,150) to (171,708) is sqrt(49² +
        // 558²) ≈ 560.2. The 4 px tolerance covers the gap to 401 and 562.
        assertTrue("width ${page.width}", abs(page.width - 401) <= 4)
        assertTrue("height ${page.height}", abs(page.height - 562) <= 4)
        // Upright: the mark, 40 px along the top and 52 px down the left side, is found there.
        assertTrue(Color.red(page.getPixel(40, 52)) < 100)
        // Spots away from the mark must stay light: a red value above 200 means page (235), not
        // background (40) or mark (0).
        assertTrue(Color.red(page.getPixel(page.width - 40, page.height - 40)) > 200)
        assertTrue(Color.red(page.getPixel(page.width / 2, page.height / 2)) > 200)
    }

    @Test
    fun noPageGivesNoCornersAndTheCaptureCropKeepsThePhoto() {
        // A single flat colour has no edges at all.
        val plain = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
        assertNull(LineCuttoDetector.detect(plain))
        assertNull(LineCuttoDetector.detect(null))
        // A small light patch is no page either: a page covers at least a tenth of the photo.
        val patch = photo(640, 480, Point(10, 10), Point(60, 10), Point(60, 60), Point(10, 60))
        // The patch covers 50 × 50 = 2,500 px of 640 × 480 = 307,200 px, under one percent of the
        // photo and far below a tenth.
        assertNull(LineCuttoDetector.detect(patch))

        // The capture screen's auto-crop with corners it could not find keeps the whole photo.
        assertSame(plain, LineCuttoDetector.cropQuadrangle(plain, arrayOf(null, null, null, null)))
        // Four equal points enclose no area. assertSame checks that the very same bitmap object
        // comes back, not a copy with equal pixels.
        assertSame(plain, LineCuttoDetector.cropQuadrangle(plain, arrayOf(Point(5, 5), Point(5, 5), Point(5, 5), Point(5, 5))))
    }
}
