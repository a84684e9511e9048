/*
 * detect works on a grey, blurred, shrunk copy and tries three edge sources in turn, each through
 * largestQuadrangle. The winning four points are put in corner order and scaled back to the
 * bitmap. crop maps four corners onto an upright rectangle with a perspective warp, and
 * cropQuadrangle screens the corners first. One shared instance holds the model; every OpenCV use
 * follows ensureLoaded, and every Mat is released by hand.
 */
package open.cv.linecutto

import android.graphics.Bitmap
import android.graphics.Point
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.MatOfInt
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import unnamed.LineDetectorModel
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.opencv.core.Point as CvPoint

/**
 * Finds a document page's four corners in a photo and cuts the page out, straightened.
 *
 * Corners are given and returned in the order top-left, top-right, bottom-right, bottom-left, in
 * the bitmap's pixels. Detection looks for the largest convex quadrangle covering at least a tenth
 * of the picture among the outlines of its edges: the edges come from [model] when one is loaded,
 * else from Canny's detector, and a light/dark split of the picture is tried when the edges give
 * none. When no page is found, [detect] gives null and the callers keep their frame.
 */
class LineCuttoDetector private constructor() {

    /** The edge-detection network; null (no model shipped or loadable) uses Canny edges. */
    @Volatile
    var model: LineDetectorModel? = null

    /** The page's four corners, or null when the bitmap is null or holds no page. */
    fun detect(bitmap: Bitmap?): Array<Point>? {
        // Anything under 4 px on a side is treated as holding no page.
        if (bitmap == null || bitmap.width < 4 || bitmap.height < 4) return null
        // This must come before the first Mat, whose constructor is native; if the library cannot
        // load, it throws IllegalStateException.
        ensureLoaded()
        val rgba = Mat()
        // Utils.ว is OpenCV's bitmapToMat (RGBA), ฮ its matToBitmap.
        Utils.ว(bitmap, rgba)
        // Example: 1440x1080 gives scale 0.5 and a 720x540 copy, while a 600x400 bitmap gives
        // min(1, 1.2) = 1 and is only copied.
        val scale = min(1.0, DETECT_SIZE / max(bitmap.width, bitmap.height).toDouble())
        val small = Mat()
        if (scale < 1.0) {
            Imgproc.resize(rgba, small, Size(), scale, scale, Imgproc.INTER_AREA)
        } else {
            rgba.copyTo(small)
        }
        rgba.release()
        // For 720x540 (388,800 px), minArea is 38,880 and maxArea is 381,024.
        val minArea = small.rows() * small.cols() * MIN_PAGE_PART
        val maxArea = small.rows() * small.cols() * MAX_PAGE_PART
        val gray = Mat()
        Imgproc.cvtColor(small, gray, Imgproc.COLOR_RGBA2GRAY)
        // Sigma 0 lets OpenCV derive it from the 5x5 kernel. The smoothing cuts texture before
        // Canny and Otsu, while the model path reads the colour copy.
        Imgproc.GaussianBlur(gray, gray, Size(5.0, 5.0), 0.0)

        var quad: List<CvPoint>? = null
        // The volatile field is read once, so a concurrent change cannot swap the model between
        // the null check and the call.
        val model = model
        if (model != null) {
            val edges = model.edges(small)
            quad = largestQuadrangle(edges, minArea, maxArea)
            edges.release()
        }
        if (quad == null) {
            val edges = Mat()
            Imgproc.Canny(gray, edges, CANNY_LOW, CANNY_HIGH)
            // Thickening the edges closes small gaps in the page's outline.
            val kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(3.0, 3.0))
            Imgproc.dilate(edges, edges, kernel)
            kernel.release()
            quad = largestQuadrangle(edges, minArea, maxArea)
            edges.release()
        }
        if (quad == null) {
            val mask = Mat()
            // With THRESH_OTSU the given 0 is ignored and the split is chosen from the histogram,
            // turning light and dark regions into white and black.
            Imgproc.threshold(gray, mask, 0.0, 255.0, Imgproc.THRESH_BINARY or Imgproc.THRESH_OTSU)
            quad = largestQuadrangle(mask, minArea, maxArea)
            mask.release()
        }
        small.release()
        gray.release()
        quad ?: return null

        // Example: at scale 0.5 a corner at (360, 270) returns as (720, 540), clamped inside the
        // bitmap.
        return orderCorners(quad).map {
            Point(
                (it.x / scale).roundToInt().coerceIn(0, bitmap.width - 1),
                (it.y / scale).roundToInt().coerceIn(0, bitmap.height - 1)
            )
        }.toTypedArray()
    }

    /**
     * The quadrangle with corners [points] (top-left, top-right, bottom-right, bottom-left) cut out
     * of [bitmap] and straightened to a rectangle: as wide as its longer top/bottom side and as
     * high as its longer left/right side.
     */
    fun crop(bitmap: Bitmap?, points: Array<out Point?>?): Bitmap {
        requireNotNull(bitmap) { "bitmap is null" }
        require(points != null && points.size >= 4 && points.take(4).all { it != null }) {
            "four corner points are needed"
        }
        val (topLeft, topRight, bottomRight, bottomLeft) = points.take(4).map { CvPoint(it!!.x.toDouble(), it.y.toDouble()) }
        // Example: corners (0,0), (100,0), (110,200) and (0,200) give width max(100, 110) + 1 =
        // 111 and height max(200, 200.25) rounded + 1 = 201; the +1 counts pixels, not the gaps
        // between them.
        val width = max(distance(topLeft, topRight), distance(bottomLeft, bottomRight)).roundToInt() + 1
        val height = max(distance(topLeft, bottomLeft), distance(topRight, bottomRight)).roundToInt() + 1
        ensureLoaded()
        val source = MatOfPoint2f(topLeft, topRight, bottomRight, bottomLeft)
        // The target is listed in the same order as source, so the page is neither mirrored nor
        // turned.
        val target = MatOfPoint2f(
            CvPoint(0.0, 0.0),
            CvPoint(width - 1.0, 0.0),
            CvPoint(width - 1.0, height - 1.0),
            CvPoint(0.0, height - 1.0)
        )
        val transform = Imgproc.getPerspectiveTransform(source, target)
        val rgba = Mat()
        Utils.ว(bitmap, rgba)
        val page = Mat()
        Imgproc.warpPerspective(rgba, page, transform, Size(width.toDouble(), height.toDouble()), Imgproc.INTER_LINEAR)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Utils.ฮ(page, result)
        // Mats hold native memory that the garbage collector does not reclaim promptly, so each is
        // released here.
        arrayOf(source, target, transform, rgba, page).forEach { it.release() }
        return result
    }

    /**
     * Like [crop] for a photo whose corners may be missing: with four corners that enclose an
     * area the page is cut out, otherwise the photo is kept whole.
     */
    fun cropQuadrangle(bitmap: Bitmap?, points: Array<out Point?>?): Bitmap? {
        bitmap ?: return null
        if (points == null || points.size < 4 || points.take(4).any { it == null }) return bitmap
        ensureLoaded()
        val corners = MatOfPoint2f(*points.take(4).map { CvPoint(it!!.x.toDouble(), it.y.toDouble()) }.toTypedArray())
        val area = Imgproc.contourArea(corners)
        corners.release()
        // Corners that coincide or all lie on one line enclose less than 1 px², so crop never gets
        // a degenerate quadrangle.
        return if (area < 1.0) bitmap else crop(bitmap, points)
    }

    /**
     * The convex four-cornered outline of largest area in a binary image, from [minArea] to
     * [maxArea]: a larger one is the picture's own border.
     */
    private fun largestQuadrangle(binary: Mat, minArea: Double, maxArea: Double): List<CvPoint>? {
        val contours = ArrayList<MatOfPoint>()
        val hierarchy = Mat()
        // RETR_LIST returns every outline, inner or outer, without nesting, so the hierarchy is
        // freed at once. CHAIN_APPROX_SIMPLE keeps only the end points of segments.
        Imgproc.findContours(binary, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE)
        hierarchy.release()
        var best: List<CvPoint>? = null
        var bestArea = minArea
        for (contour in contours) {
            // The hull can be larger than the outline, so outlines down to a quarter of minArea
            // are still tried: 9,720 px in the 720x540 example.
            if (Imgproc.contourArea(contour) < minArea / 4) {
                contour.release()
                continue
            }
            val hullIndex = MatOfInt()
            Imgproc.convexHull(contour, hullIndex)
            val all = contour.toArray()
            // convexHull gives indices into the outline, and these are turned back into points.
            val hull = MatOfPoint2f(*hullIndex.toArray().map { CvPoint(all[it].x, all[it].y) }.toTypedArray())
            val approx = MatOfPoint2f()
            // The tolerance is 2% of the hull's perimeter, so a 2,000 px outline may stray 40 px
            // from its simplified shape.
            Imgproc.approxPolyDP(hull, approx, APPROX_EPSILON * Imgproc.arcLength(hull, true), true)
            if (approx.total() == 4L) {
                val area = Imgproc.contourArea(approx)
                if (area > bestArea && area < maxArea && Imgproc.isContourConvex(MatOfPoint(*approx.toArray()))) {
                    bestArea = area
                    best = approx.toList()
                }
            }
            arrayOf(contour, hullIndex, hull, approx).forEach { it.release() }
        }
        return best
    }

    /** Top-left first, then round the page's centre: top-right, bottom-right, bottom-left. */
    private fun orderCorners(corners: List<CvPoint>): List<CvPoint> {
        val cx = corners.sumOf { it.x } / corners.size
        val cy = corners.sumOf { it.y } / corners.size
        // Image y grows downward, so rising atan2 goes left, top, right, bottom, which is
        // clockwise on screen.
        val around = corners.sortedBy { atan2(it.y - cy, it.x - cx) }
        // The corner with the smallest x + y is top-left. For example, (10,10), (100,12), (98,150)
        // and (8,148) around centre (54, 80) already sort in this order and start at (10,10).
        val first = around.indices.minByOrNull { around[it].x + around[it].y } ?: 0
        return List(around.size) { around[(first + it) % around.size] }
    }

    private fun distance(a: CvPoint, b: CvPoint): Double = hypot(a.x - b.x, a.y - b.y)

    private fun ensureLoaded() {
        // initDebug loads the native library packaged with the app; it is repeated before every
        // detect and crop, and a failure throws IllegalStateException.
        check(OpenCVLoader.initDebug()) { "The OpenCV library is not loaded" }
    }

    companion object {
        /** Detection runs on a copy whose longer side is at most this many pixels. */
        private const val DETECT_SIZE = 720.0
        /** A page covers at least this part of the picture. */
        private const val MIN_PAGE_PART = 0.1
        /** An outline covering this part of the picture or more is the picture's border. */
        private const val MAX_PAGE_PART = 0.98
        private const val CANNY_LOW = 50.0
        private const val CANNY_HIGH = 150.0
        /** Outline simplification tolerance, as a part of the outline's length. */
        private const val APPROX_EPSILON = 0.02

        /**
         * The one instance that all callers share, so a model set on it applies everywhere.
         */
        @JvmField
        val instance = LineCuttoDetector()

        @JvmStatic
        fun getInstance(): LineCuttoDetector = instance

        fun detect(bitmap: Bitmap?): Array<Point>? = instance.detect(bitmap)

        fun crop(bitmap: Bitmap?, points: Array<out Point?>?): Bitmap = instance.crop(bitmap, points)

        fun cropQuadrangle(bitmap: Bitmap?, points: Array<out Point?>?): Bitmap? =
            instance.cropQuadrangle(bitmap, points)
    }
}
