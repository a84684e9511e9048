/*
 * Draws a signature bitmap through its shape's matrix, with corner points seeded from the bitmap's
 * size.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

/**
 * A signature image placed on a page: the sticker view moves, turns and scales it through
 * [matrix]. Its corners, in drawing order, are left top, right top, right bottom and left bottom;
 * the sticker view puts its delete, rotate and scale handles on the first three.
 */
class SignSticker(val bitmap: Bitmap, stickerLabel: String? = null) : TransformedShape() {
    /**
     * Bitmap filtering and anti-aliasing smooth the picture when the matrix scales or turns it.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        label = stickerLabel
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()
        // Corners are stored as x,y pairs: a 300 by 100 bitmap gives (0,0), (300,0), (300,100) and
        // (0,100).
        srcPts = floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h)
        // dstPts starts as a separate array equal to srcPts, so moving the sticker never changes
        // the source corners.
        dstPts = srcPts.copyOf()
    }

    override fun getWidth(): Int = bitmap.width

    override fun getHeight(): Int = bitmap.height

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, matrix, paint)
    }
}
