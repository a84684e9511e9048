/*
 * Draws a quadrilateral outline, by default a red 2dp stroke, and animates its corners. animateTo
 * moves the stored corners lt, rt, rb and lb from their current values to new ones with four
 * ValueAnimators played together. Every frame rebuilds the path and invalidates the view. Drawing
 * happens only while available is true, and a set onDrawListener takes over from the default path.
 * Setting available, calling reset, or passing four zero points clears the outline and cancels the
 * animation.
 */
package com.obmeren.pdf.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.PointFEvaluator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.obmeren.pdf.utils.dpToPxFloat

class AdjustView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttrs: Int = 0
) : View(context, attributeSet, defStyleAttrs) {

    /**
     * Receives the canvas and the four corners, or four nulls while the outline is cleared.
     */
    var onDrawListener: ((Canvas, PointF?, PointF?, PointF?, PointF?) -> Unit)? = null

    /**
     * Called once per accepted animateTo, before the animation starts, with the four current
     * corners followed by the four targets.
     */
    var onPointsUpdateListener: ((PointF?, PointF?, PointF?, PointF?, PointF?, PointF?, PointF?, PointF?) -> Unit)? = null

    /**
     * Every assignment, even of the same value, clears the outline and cancels any animation.
     */
    var available: Boolean = false
        set(value) {
            field = value
            clearAndCancel()
        }
    var animationDuration: Long = 500L

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = dpToPxFloat(2f)
    }
    /**
     * Each corner is created on first access at the centre of the view, so the first animation
     * starts from the middle. If a corner is first read before layout, width and height are 0 and
     * it starts at (0,0).
     */
    private val ltPoint = lazy { PointF(width / 2f, height / 2f) }
    private val rtPoint = lazy { PointF(width / 2f, height / 2f) }
    private val rbPoint = lazy { PointF(width / 2f, height / 2f) }
    private val lbPoint = lazy { PointF(width / 2f, height / 2f) }

    private val lt: PointF
        get() = ltPoint.value
    private val rt: PointF
        get() = rtPoint.value
    private val rb: PointF
        get() = rbPoint.value
    private val lb: PointF
        get() = lbPoint.value

    /**
     * The evaluator returns one reused PointF for every result, so each update listener copies the
     * value into its corner at once.
     */
    private val pointEvaluator: TypeEvaluator<PointF> = PointFEvaluator(PointF())
    private val path = Path()
    private var animatorSet: AnimatorSet? = null
    private var cleared = true

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!available) {
            return
        }

        // With a listener and a non-null canvas, the listener does all the drawing and the default
        // path is skipped.
        onDrawListener?.let {
            if (canvas != null) {
                if (cleared) {
                    it(canvas, null, null, null, null)
                } else {
                    it(canvas, lt, rt, rb, lb)
                }
                return
            }
        }

        canvas?.drawPath(path, paint)
    }

    /**
     * Does nothing when path is null. Otherwise it appends a closed four-sided subpath without
     * clearing what is already there, which is why updatePath resets first.
     */
    fun addQuadPath(p1: PointF, p2: PointF, p3: PointF, p4: PointF, path: Path?) {
        path?.apply {
            moveTo(p1.x, p1.y)
            lineTo(p2.x, p2.y)
            lineTo(p3.x, p3.y)
            lineTo(p4.x, p4.y)
            close()
        }
    }

    fun animateTo(lt: PointF, rt: PointF, rb: PointF, lb: PointF) {
        // A point counts as zero when both coordinates are at most 0, for example (-3, 0). Only
        // when all four corners are zero does this clear instead of animate.
        if (isZeroPoint(lt) && isZeroPoint(rt) && isZeroPoint(rb) && isZeroPoint(lb)) {
            animatorSet?.cancel()
            clearAndCancel()
            return
        }
        // A call that arrives while an animation runs is dropped, not queued, so the corners
        // finish at the earlier target.
        if (animatorSet?.isRunning == true) return

        // The cleared flag is dropped before the first frame, so onDraw passes corners instead of
        // nulls.
        cleared = false
        val oldLt = this.lt
        val oldRt = this.rt
        val oldRb = this.rb
        val oldLb = this.lb
        onPointsUpdateListener?.invoke(
                oldLt,
                oldRt,
                oldRb,
                oldLb,
                lt,
                rt,
                rb,
                lb)
        val leftTopAnimator = createPointAnimator(this.lt, oldLt, lt)
        val rightTopAnimator = createPointAnimator(this.rt, oldRt, rt)
        val rightBottomAnimator = createPointAnimator(this.rb, oldRb, rb)
        val leftBottomAnimator = createPointAnimator(this.lb, oldLb, lb)
        // The set is kept in a field so that clearAndCancel and the running check above act on all
        // four animators together.
        animatorSet = AnimatorSet().apply {
            duration = animationDuration
            playTogether(leftTopAnimator, rightTopAnimator, rightBottomAnimator, leftBottomAnimator)
            start()
        }
    }

    /** Clears the outline and stops its animation. */
    fun reset() = clearAndCancel()

    private fun isZeroPoint(p: PointF) = p.x <= 0F && p.y <= 0F

    /**
     * The corners keep their last values here, so the next animateTo starts from where the
     * previous animation stopped.
     */
    private fun clearAndCancel() {
        animatorSet?.cancel()
        path.reset()
        cleared = true
        invalidate()
    }

    private fun createPointAnimator(target: PointF, start: PointF, end: PointF): Animator =
            ValueAnimator.ofObject(pointEvaluator, start, end).apply {
                addUpdateListener {
                    target.apply {
                        set(it.animatedValue as PointF)
                    }
                    updatePath()
                }
            }

    /**
     * Joins lt, rt, rb and lb in that order and closes the shape back to lt. Each of the four
     * animators calls this on its own updates.
     */
    private fun updatePath() {
        path.reset()
        addQuadPath(lt, rt, rb, lb, path)
        invalidate()
    }
}
