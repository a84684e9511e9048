/*
 * Splash screen container that lazily binds its child views, configures its dot strip once
 * inflation finishes, and paints a background rectangle sized from the real display metrics.
 * onFinishInflate fills screenWidth and screenHeight; until it runs both are 0 and the rectangle
 * is empty. The dot animator learns the view size only through onSizeChanged, and
 * onDetachedFromWindow stops the dot strip.
 */
package com.obmeren.pdf.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import unnamed.DotAnimator

class SplashView constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val logoBorder by lazy<View> {
        findViewById(pdf.document.scanner.R.id.logo_border)
    }

    private val ivIconLarge by lazy<ImageView> {
        findViewById(pdf.document.scanner.R.id.icon_large)
    }

    private val ivIconCover by lazy<ImageView> {
        findViewById(pdf.document.scanner.R.id.icon_cover)
    }

    private val tvTitle by lazy<TextView> {
        findViewById(pdf.document.scanner.R.id.title)
    }

    /**
     * The dot setup runs once, on first access, which onFinishInflate makes.
     */
    private val multiDotView by lazy<MultiDotView> {
        findViewById<MultiDotView>(pdf.document.scanner.R.id.multi_dot_view).apply {
            setDotDrawable(pdf.document.scanner.R.drawable.bg_round_black_1a)
            setAnimIntervalStart(150)
            setAnimIntervalEnd(200)
        }
    }

    public var onAnimationListener: OnAnimationListener? = null

    private var screenWidth = 0f
    private var screenHeight = 0f


    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(pdf.document.scanner.R.color.history_background_color)
    }

    /**
     * Frame delay, start progress and both colors are set once at construction; the size arrives
     * later through onSizeChanged.
     */
    private val dotAnimator = DotAnimator(this, true).apply {
        frameDelay = 5L
        progress = 0f
        primaryColor = Color.parseColor("#45DDB2")
        secondaryColor = Color.parseColor("#6645DDB2")
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The running flag is cleared first, then the dot views are removed, then the executor is
        // shut down; multiDotView already exists here because onFinishInflate created it.
        multiDotView.running.set(false)
        multiDotView.removeAllViews()
        multiDotView.executor.shutdown()
    }

    /**
     * The rectangle spans x from -(H/2 - W/2) to H/2 + W over the full height; for a 1080 x 2400
     * display that is -660 to 2280, wider than the screen on both sides.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 按屏幕实际尺寸绘制背景矩形
        canvas?.drawRect(RectF(-(screenHeight / 2 - screenWidth / 2), 0f, screenHeight/2 + screenWidth, screenHeight), bgPaint)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(dm)
        screenWidth = dm.widthPixels.toFloat()
        screenHeight = dm.heightPixels.toFloat()
        multiDotView
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dotAnimator.updateSize(w, h)
    }


    interface OnAnimationListener
}
