/*
 * Draws a pulsing ring: a white stroked circle, or a foreground drawable scaled to the same
 * radius, grows from the center of a square area while fading out, repeating forever. Changing the
 * bounds squares them and restarts the ValueAnimator, whose frames set radius and alpha and then
 * invalidate. Alpha is stored on the lazily created paint and is also applied to the foreground
 * drawable.
 */
package com.obmeren.pdf.ui.widget

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class BreathingLightDrawable :Drawable(),Animatable{

     private var animator: ValueAnimator? =null
    /**
     * Squared copy of the bounds set in onBoundsChange; draw and start read this instead of the
     * raw bounds.
     */
    private val bounds: Rect = Rect()
    private val paintLazy: Lazy<Paint> = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }
    }

    private var startDelay:Int = 0
    private var foregroundDrawable: Drawable? = null
    private var innerDrawable: Drawable?   = null
    private var radius :Int =0
    private var inset:Int = 0

    override fun draw(canvas: Canvas) {
        val foregroundDrawable = this.foregroundDrawable
        if(null ==foregroundDrawable){
            canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), radius.toFloat(),paint)
        }else{
            foregroundDrawable.setBounds(
                bounds.centerX() - radius,
                bounds.centerY() - radius,
                bounds.centerX() + radius,
                bounds.centerY() + radius)

            // The alpha getter reads the paint's alpha, so the foreground fades together with the
            // animation.
            foregroundDrawable.alpha = alpha
            foregroundDrawable.draw(canvas)
        }

        // The inner drawable is drawn last so it sits on top, sized to the square bounds shrunk by
        // inset on every side and not scaled by the animation.
        var drawable: Drawable? = this.innerDrawable
        if (drawable != null) {
            drawable.setBounds(
                bounds.left + inset,
                bounds.top + inset,
                bounds.right - inset,
                bounds.bottom - inset
            )
            drawable.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun getAlpha(): Int {
        return paint.alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter) {
        this.paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // For example, 200x100 bounds at the origin give center (100,50) and radius 50, so the
        // square is (50,0,150,100).
        this.bounds.set(toSquareBounds(bounds))
        // start() returns early while running and maxRadius is fixed when the animator is built,
        // so the animator must be stopped first to pick up the new size.
        if (isRunning) {
            stop()
        }
        start()
    }

    // Largest square centered inside the given bounds.
    private fun toSquareBounds(bounds: Rect): Rect {
        val width = bounds.width()
        val height = bounds.height()
        val centerX = bounds.centerX()
        val centerY = bounds.centerY()
        val radius = kotlin.math.min(width, height) / 2
        return Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
    }


    override fun start() {
        if (isRunning) return

        val maxRadius = bounds.width()/2
        animator =ValueAnimator.ofFloat(0f, 1f)
            animator?.startDelay = startDelay.toLong()
            animator?.duration = 1200
            animator?.repeatMode = ValueAnimator.RESTART
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
                val value: Float = it.animatedValue as Float
                // With maxRadius 100 and value 0.25, alpha is (0.75*255).toInt() = 191 and radius
                // is 25.
                alpha = ((1 - value) * (255)).toInt()
                radius = (maxRadius * value).toInt()
                invalidateSelf()
            })

        animator?.start()

    }

    override fun stop() {
        animator?.end()
    }

    override fun isRunning(): Boolean {
       // A null animator, before the first start, counts as not running.
       return animator?.isRunning == true
    }

    /**
     * Reading through the lazy delays creating the Paint until the first draw or alpha call.
     */
    private val paint: Paint
        get() {
            return paintLazy.value
        }
}
