/*
 * Draws a ring of blinking lights around a prize grid, pulses the start button, runs a countdown
 * label and cycles two "recent winner" lines. Inflation sets the texts and starts two looping
 * animators, and the first global layout computes the light positions that draw() paints.
 * setPrizes must be called before any winner line is shown, because showRandomWinner picks from
 * the text ids that setPrizes stores. Every animator started here goes into the public animators
 * list, and countdownTimer holds the running countdown.
 */
package com.obmeren.pdf.ui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.random.Random

import pdf.document.scanner.R

import unnamed.ScreenUtils
import unnamed.maskValue

class PrizeWheelLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var countdownTimer: CountDownTimer? = null

    private val layoutContent by lazy { findViewById<ViewGroup>(R.id.content_layout) }
    val startButton by lazy { findViewById<View>(R.id.prize_start) }
    private val usersRemindView1 by lazy { findViewById<TextView>(R.id.users_remind1) }
    private val usersRemindView2 by lazy { findViewById<TextView>(R.id.users_remind2) }
    private val bottomText by lazy { findViewById<TextView>(R.id.bottom_text) }
    private val remainingTimeText by lazy { findViewById<TextView>(R.id.remaining_time_text) }

    val itemPrizes by lazy {
        val ids =
            arrayOf(
                R.id.prize_01, R.id.prize_02, R.id.prize_03, R.id.prize_04,
                R.id.prize_05, R.id.prize_06, R.id.prize_07, R.id.prize_08
            )
        Array(ids.size) {
            findViewById<ViewGroup>(ids[it])
        }.toList()
    }
    /**
     * Filled only by setPrizes; showRandomWinner throws if it is still empty, because
     * Random.nextInt(0) rejects a zero bound.
     */
    private val itemPrizeTextResIds = arrayListOf<Int>()
    private val lightBitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.prizewheel_light)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val horizontalPadding: Float = ScreenUtils.dpToFloatPx(25f)
    private val topPadding: Float = ScreenUtils.dpToFloatPx(29f)
    private val bottomPadding: Float = ScreenUtils.dpToFloatPx(37f)
    private val spacing: Float = ScreenUtils.dpToFloatPx(10f)
    /**
     * Light positions are centers, so the bitmap's top-left corner is offset by half of spacing in
     * both axes.
     */
    private val lightHalfSize = spacing / 2

    /**
     * Lights per top row and per side column; the ring holds 8 + 8 + 7 + 7 = 30 lights, since
     * corners are shared.
     */
    private val columnCount = 8
    private val rowCount = 9
    private val lightPositions = arrayListOf<PointF>()

    /**
     * Set to 0, 1 or 2 by the blink animator; at 2 no index % 2 matches, so every light is fully
     * opaque for that phase.
     */
    private var highlightIndex = 1

    @JvmField
    var running = false
    @JvmField
    var pulseAnimator: ValueAnimator? = null

    @JvmField
    var selectedIndex = -1
    @JvmField
    var value = -1

    val animators = ArrayList<Animator>()

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        // A ViewGroup skips its own drawing by default; without this the draw override would not
        // paint the lights.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // Positions stay empty until the first layout pass, so nothing is painted before then.
        if (canvas == null || lightPositions.isEmpty()) {
            return
        }

        lightPositions.forEachIndexed { index, pointF ->
            paint.alpha = if (index % 2 == highlightIndex) {
                127
            } else {
                255
            }
            canvas.drawBitmap(
                lightBitmap,
                pointF.x - lightHalfSize,
                pointF.y - lightHalfSize,
                paint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val appName = resources.getString(R.string.app_name2)
        bottomText.text =
            resources.getString(
                R.string.prize_wheel_bottom_info,
                appName, appName
            )

        remainingTimeText.setText(
            R.string.prize_wheel_countdown_text
        )

        // Sizes are zero before layout, so positions wait for the first global layout; the
        // listener removes itself, so later size changes do not move the lights.
        layoutContent.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                layoutContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                layoutLightPositions()
            }
        })
        // Steps 0→1→2 every 500 ms and restarts, producing the chase effect together with draw().
        ValueAnimator.ofInt(0, 2).apply {
            animators.add(this)
            addUpdateListener { it ->
                highlightIndex = (it.animatedValue as? Int) ?: 1
                invalidate()
            }
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            start()
        }
        ValueAnimator.ofFloat(1.0f, 0.8f).apply {
            animators.add(this)
            pulseAnimator = this
            addUpdateListener {
                val width = startButton.width
                // Skips scaling until the button has been measured.
                if (width != 0) {
                    val v = (it.animatedValue as? Float) ?: 1.0f
                    startButton.scaleX = v
                    startButton.scaleY = v
                    invalidate()
                }
            }
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setCountdownTime(remainingTime: Long) {
        countdownTimer?.cancel()
        // Any earlier timer is cancelled first so only one timer writes the label; ticks come
        // every second.
        countdownTimer = object : CountDownTimer(remainingTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Hours wrap at 24, e.g. 90,061,000 ms (25 h 1 min 1 s) shows as 01:01:01.
                val hours = (millisUntilFinished / (1000 * 60 * 60)) % 24
                val minutes = (millisUntilFinished / (1000 * 60)) % 60
                val seconds = (millisUntilFinished / 1000) % 60

                val timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                remainingTimeText.text =
                    resources.getString(R.string.prize_wheel_countdown_text, timeString)
            }

            // The label keeps its last tick text when the countdown ends.
            override fun onFinish() {
            }
        }
        countdownTimer?.start()
    }

    interface PrizeWheelListener {
        fun onStart()
        fun onPrizeSelected(index: Int)
    }

    fun setValue(value: Int) {
        this.value = value
    }

    fun showRandomWinner(view: TextView) {
        // The three-digit number is in 100..998, since the upper bound is exclusive.
        val randomNumber = Random(System.currentTimeMillis()).nextInt(100, 999)
        val random = Random(System.currentTimeMillis()).nextInt(itemPrizeTextResIds.size)
        val itemIndex = random % itemPrizeTextResIds.size
        val text = resources.getString(itemPrizeTextResIds[itemIndex])
        val info =
            resources.getString(
                R.string.prize_wheel_user_winning_info,
                randomNumber.maskValue("***"),
                text
            )
        view.text = info
    }

    fun setPrizes(iconResId: Array<Int>, textResId: Array<Int>) {
        // The stored ids are replaced before the size check, so a mismatch throws
        // IllegalStateException with the new ids already stored. Both arrays must match the eight
        // prize views.
        itemPrizeTextResIds.clear()
        itemPrizeTextResIds.addAll(textResId)
        if (iconResId.size != textResId.size || textResId.size != itemPrizes.size) {
            throw IllegalStateException("item count error")
        }
        // Each prize view group must contain children with ids icon and text.
        itemPrizes.forEachIndexed { index, viewGroup ->
            val icon = viewGroup.findViewById<ImageView>(R.id.icon)
            val text = viewGroup.findViewById<TextView>(R.id.text)
            icon.setImageResource(iconResId[index])
            text.setText(textResId[index])
        }

        // The two remind views take turns: one scrolls out upwards while the other scrolls in from below.
        val animatorSet = AnimatorSet()
        animators.add(animatorSet)

        // The listeners read these vars when they fire, so swapping them in the set's end listener
        // flips which view leaves and which enters on the next cycle.
        var ref1: TextView = usersRemindView1
        var ref2: TextView = usersRemindView2
        var cancelled = false

        showRandomWinner(ref1)

        val animator1 = ValueAnimator.ofFloat(0f, -1f).apply {
            // duration here is the animator's own property, so this keeps its current duration.
            setDuration(duration)
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                val height = ref1.height
                // Height is zero before layout, so translation is skipped until the view is
                // measured. Here the value runs from 0 to -1, moving the view up by its full
                // height.
                if (height > 0) {
                    val translationY = height * animatedValue
                    ref1.translationY = translationY
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Refreshes the text of the view that just left, while it is off screen.
                override fun onAnimationEnd(animation: Animator) {
                    showRandomWinner(ref1)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }

        // Moves the entering view from one height below (1) to its resting place (0).
        val animator2 = ValueAnimator.ofFloat(1f, 0f).apply {
            setDuration(duration)
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                val height = ref2.height
                if (height > 0) {
                    val translationY = height * animatedValue
                    ref2.translationY = translationY
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Gives the entering view new winner text just as it starts to rise.
                    showRandomWinner(ref2)
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                cancelled = false
                // Parks the entering view below its slot before the first frame, so it does not
                // flash in place.
                ref2.translationY = ref2.height.toFloat()
            }

            override fun onAnimationEnd(animation: Animator) {

                // The swap also runs after a cancel, because a cancelled AnimatorSet still reports
                // onAnimationEnd.
                if (ref1 == usersRemindView1) {
                    ref1 = usersRemindView2
                    ref2 = usersRemindView1
                } else {
                    ref1 = usersRemindView1
                    ref2 = usersRemindView2
                }
                // A cancel stops the loop; otherwise the same set restarts after an 800 ms pause.
                // The pause applies from the second cycle on, since startDelay is set only here.
                if (cancelled) return
                animatorSet.startDelay = 800
                animatorSet.start()
            }

            // Fires before the end callback on cancel, so the flag is set in time for the check
            // above.
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })

        animatorSet.play(animator1).with(animator2)
        animatorSet.start()
    }

    // Places the lights clockwise along the border of the content, starting at its top-left corner.
    private fun layoutLightPositions() {
        // Divides the width left after padding and eight light cells among the seven gaps. For
        // example, at a density where the padding is 50 px and spacing is 20 px, a 1000 px width
        // gives (1000 − 100 − 160) / 7 ≈ 105.7 px per gap.
        val horizontalSpacing =
            (layoutContent.width - horizontalPadding * 2 - spacing * (columnCount)) / (columnCount - 1)
        val verticalSpacing =
            (layoutContent.height - (topPadding + bottomPadding) - spacing * (rowCount)) / (rowCount - 1)

        lightPositions.clear()

        // Starts one step left of the first column so that the first loop's increment lands on it.
        // Coordinates are offset by layoutContent's left and top.
        var x = layoutContent.left + horizontalPadding + lightHalfSize - (spacing + horizontalSpacing)
        var y = layoutContent.top + topPadding + lightHalfSize

        for (i in 0 until columnCount) {
            x += spacing + horizontalSpacing
            lightPositions.add(PointF(x, y))
        }

        // Runs down the right side from the top-right corner, which is already placed.
        for (i in 0 until rowCount - 1) {
            y += spacing + verticalSpacing
            lightPositions.add(PointF(x, y))
        }

        // Runs leftward along the bottom edge, ending at the bottom-left corner.
        for (i in 0 until columnCount - 1) {
            x -= spacing + horizontalSpacing
            lightPositions.add(PointF(x, y))
        }

        // Stops one row short so the top-left corner is not added twice.
        for (i in 0 until rowCount - 2) {
            y -= spacing + verticalSpacing
            lightPositions.add(PointF(x, y))
        }

        invalidate()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
