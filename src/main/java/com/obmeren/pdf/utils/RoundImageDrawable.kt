/*
 * Draws a bitmap through a BitmapShader, so a single drawRoundRect both crops and rounds it. draw
 * recomputes the shader's matrix from the current bounds on every call.
 */
package com.obmeren.pdf.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/** [bitmap] filling the bounds (centre-cropped) with rounded corners of [radius] pixels. */
class RoundImageDrawable(private val bitmap: Bitmap, private val radius: Float = dpToPxFloat(4f)) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    private val rect = RectF()

    init {
        paint.shader = shader
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) return
        // The larger ratio makes the bitmap cover the bounds. For 200x100 bounds and a 100x100
        // bitmap, scale is 2 and the 200x200 image is shifted up 50 px, which crops 50 px at the
        // top and 50 px at the bottom.
        val scale = maxOf(b.width() / bitmap.width.toFloat(), b.height() / bitmap.height.toFloat())
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate(
            b.left + (b.width() - bitmap.width * scale) / 2f,
            b.top + (b.height() - bitmap.height * scale) / 2f
        )
        shader.setLocalMatrix(matrix)
        rect.set(b)
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun getIntrinsicWidth(): Int = bitmap.width

    override fun getIntrinsicHeight(): Int = bitmap.height

    /**
     * Alpha and colour filter act through the shared paint at the next draw.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent because the rounded corners leave transparent pixels.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
