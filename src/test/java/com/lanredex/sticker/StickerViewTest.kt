/*
 * Places a SignSticker on a laid-out 600 by 800 StickerView and draws once so the view sizes and
 * positions it. The test then taps the sticker to select it and taps its first corner, where the
 * delete handle sits, to remove it. dstPoints is read as x, y pairs: indices 0 and 1 are one
 * corner, and 4 and 5 are the opposite corner. The removal callback receives the sticker's path.
 */
package com.lanredex.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unnamed.SignSticker

/** A kept signature placed on a page: the sticker view shows it, and its delete handle removes it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerViewTest {
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun signatureStickerIsPlacedOnThePageAndItsDeleteHandleRemovesIt() {
        val page = StickerView(RuntimeEnvironment.getApplication(), null)
        // On the page item it sits in a container, which it asks to keep the touches.
        FrameLayout(RuntimeEnvironment.getApplication()).addView(page)
        page.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        page.layout(0, 0, 600, 800)
        val signature = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val sticker = SignSticker(signature, "/signs/1.png")
        page.stickers.add(sticker)
        val removed = mutableListOf<String>()
        page.onRemoveCallback = { removed += it }

        // The first draw places it: drawn at half the page width high, keeping its shape.
        val shot = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)
        page.draw(Canvas(shot))
        val corners = sticker.dstPoints
        // Worked example: the height is half the 600 px page width, 300; the 200 x 100 bitmap is
        // 2:1, so its width becomes 600.
        assertEquals(300f, corners[5] - corners[1], 0.5f)
        assertEquals(600f, corners[2] - corners[0], 0.5f)
        val cx = (corners[0] + corners[4]) / 2
        val cy = (corners[1] + corners[5]) / 2
        // The centre pixel is the sticker's blue, so it was drawn where the corners say.
        assertEquals(Color.BLUE, shot.getPixel(cx.toInt(), cy.toInt()))

        // A tap on it selects it; its delete handle then removes it and names it.
        touch(page, MotionEvent.ACTION_DOWN, cx, cy)
        touch(page, MotionEvent.ACTION_UP, cx, cy)
        // The second tap, on the corner at indices 0 and 1, hits the delete handle of the now
        // selected sticker.
        touch(page, MotionEvent.ACTION_DOWN, corners[0], corners[1])
        touch(page, MotionEvent.ACTION_UP, corners[0], corners[1])
        assertTrue(page.stickers.isEmpty())
        assertEquals(listOf("/signs/1.png"), removed)
    }
}
