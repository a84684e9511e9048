/*
 * Horizontal tab picker: tabs live in an inner TabLayout2 that is scrolled through scrollX, and
 * the tab under the view's center is the selected one. onMeasure fixes contentWidth once; onLayout
 * derives centerX, scrollRange, the centering padding and default overscroll limits from it; the
 * touch and animation code read those values. Dragging moves the strip with rubber-band resistance
 * past either end and reselects the centered tab on each step, lifting snaps to that tab with
 * animateScrollTo, and a tap animates to the tapped tab. setSelectedTab recolors, vibrates, plays
 * the click and notifies the listener, while setInitTab only recolors and repositions.
 */
package com.obmeren.pdf.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obmeren.pdf.R
import com.obmeren.pdf.ui.CaptureFragment

import kotlin.math.abs
import kotlin.math.roundToInt

import unnamed.ScreenUtils

/**
 * 稳定的TabView
 * 支持设置可选中的Tab颜色及普通状态下的颜色、可设置单个Tab的Margin
 * 支持XML属性设置
 */
open class StableTabView constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    /**
     * 设置选中状态的字体颜色
     */
    var selectedTextColor = 0xffffffffL.toInt()

    /**
     * 未选中状态的字体颜色
     */
    var unselectedTextColor = 0x4dffffff

    /**
     * 文字带有Shader时使用的未选中状态颜色
     */
    var unselectedTextColor2 = 0xffffffffL.toInt()

    /**
     * 子元素之间的间隔(px)
     */
    var tabMargin = 80
        set(value) {
            // Each tab gets half the margin as left and right padding, so neighbours end up
            // tabMargin apart; with 80, each side gets 40. addTab applies the same rule to tabs
            // added later.
            field = value
            for (i in 0 until tabCount) {
                val tab = getTabAt(i)
                tab.setPadding(field / 2, 0, field / 2, 0)
            }
        }


    /**
     * Id of the TextView inside non-TextView tabs that receives the selection colors; -1 means
     * tabs are expected to be TextViews themselves.
     */
    var textViewId: Int = -1

    /**
     * Holds every tab; all tab indices and scrolling refer to this layout, not to this view's own
     * children.
     */
    private val tabLayout: LinearLayout = TabLayout2(context)

    /**
     * 第一个Tab中心到最后一个Tab中心的距离
     */
    private var scrollRange = 0f

    /**
     * 子元素总宽度
     */
    private var contentWidth = 0

    /**
     * 上一次触摸的x坐标
     */
    private var lastTouchX = 0f

    /**
     * 标签改变监听器
     */
    var onTabChangeListener: OnTabChangeListener? = null

    /**
     * 当前选中的标签位置
     */
    var currentPosition = 0
        private set

    /**
     * 记录view中心点x坐标
     */
    private var centerX = 0f


    /**
     * Tab切换动画时长
     */
    var scrollAnimDuration: Long = 300
    /**
     * Kept so a new scroll can cancel the previous one and detaching can end it.
     */
    private var scrollAnimator: Animator? = null
    /**
     * Set once a move exceeds touchSlop and cleared only on ACTION_UP after a drag; while set,
     * moves scroll without checking the slop again.
     */
    private var isDragging = false

    /**
     * 切换Tab后是否振动手机
     */
    var vibrationMode: Boolean = true

    /**
     * 切换Tab后是否播放按钮点击音
     */
    var playSound: Boolean = true

    /**
     * 向起始方向允许越界滚动的距离，为-1时取第一个Tab宽度/1.5
     */
    var startScrollLimitDistance = -1

    /**
     * 向末尾方向允许越界滚动的距离，为-1时取第一个Tab宽度/1.5
     */
    var endScrollLimitDistance = -1

    /**
     * touchSlop,此项决定根据触摸距离移动
     */
    private val touchSlop = ScreenUtils.dpToPx(2.0f)

    /**
     * Styleable values are read by raw index, with defaults matching the field initializers;
     * assigning tabMargin here runs its setter, which changes nothing yet because no tab has been
     * added.
     */
    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.StableTabView)
            selectedTextColor = a.getColor(4, 0xffffffffL.toInt())
            unselectedTextColor = a.getColor(7, 0x4dffffff)
            tabMargin = a.getDimensionPixelSize(5, 80)
            textViewId = a.getResourceId(6, -1)
            scrollAnimDuration = a.getInteger(3, 300).toLong()
            vibrationMode = a.getBoolean(8, true)
            playSound = a.getBoolean(2, true)
            startScrollLimitDistance = a.getDimensionPixelSize(0, -1)
            endScrollLimitDistance = a.getDimensionPixelSize(1, -1)
            a.recycle()
        }
    }


    /**
     * 获取标签数量
     * @return 标签数量
     */
    val tabCount: Int
        get() = tabLayout.childCount

    /**
     * 获取第一个标签
     * @return 第一个标签视图
     */
    val firstTab: View
        get() = getTabAt(0)

    /**
     * 获取最后一个标签
     * @return 最后一个标签视图
     */
    val lastTab: View
        get() = getTabAt(tabCount - 1)


    /**
     * 设置标签的选中状态
     * @param tab 需要选中的标签视图
     */
    private fun setSelectedTab(tab: View) {
        // While canAutoScan() is false nothing changes: no recolor, no feedback, no listener call,
        // and currentPosition keeps its old value.
        if (!CaptureFragment.canAutoScan()) return
        if (tab is TextView) {
            for (i in 0 until tabCount) {
                setUnSelectTextColor(getTabAt(i) as TextView)
            }
            tab.setTextColor(selectedTextColor)
        } else if (textViewId != -1) {
            for (i in 0 until tabCount) {
                getTabAt(i).findViewById<TextView>(textViewId).setTextColor(unselectedTextColor)
            }
            tab.findViewById<TextView>(textViewId).setTextColor(selectedTextColor)
        }
        // Feedback and onTabSelected happen only when the position changes, so repeated calls for
        // the same centered tab during a drag stay silent; currentPosition is updated afterwards
        // so this comparison still sees the old value.
        if (currentPosition != getTabPosition(tab)) {
            if (vibrationMode) {
                val vibrator =
                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(10L)
            }
            if (playSound) {
                tab.playSoundEffect(SoundEffectConstants.CLICK)
            }
            /*回调监听接口*/
            onTabChangeListener?.onTabSelected(tab, getTabPosition(tab))
        }
        currentPosition = getTabPosition(tab)
    }

    private fun setTextColor(textView: TextView) {
        // Called before the tab is added, so a childCount of 0 means the first tab, which gets the
        // selected color to match currentPosition starting at 0.
        if (tabLayout.childCount == 0) {
            textView.setTextColor(selectedTextColor)
        } else {
            textView.setTextColor(unselectedTextColor)
        }
    }

    private fun setUnSelectTextColor(tab: TextView) {
        // Tabs whose text paint carries a shader get unselectedTextColor2 instead of
        // unselectedTextColor.
        if (tab?.paint?.shader != null) {
            tab?.setTextColor(unselectedTextColor2)
        } else {
            tab?.setTextColor(unselectedTextColor)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // end() jumps a scroll to its final offset and still fires the end listener, so the target
        // tab is selected rather than left half-scrolled.
        scrollAnimator?.end()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Clipping is off so tabs scrolled or padded past the strip's bounds keep drawing; the
        // strip is added after inflation, so it follows any XML children and is centered
        // vertically.
        tabLayout.apply {
            clipChildren = false
            clipToPadding = false
            gravity = Gravity.CENTER_VERTICAL
        }

        /*添加子元素到布局*/
        addView(tabLayout, RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // centerX is half of contentWidth plus this view's left edge in its parent;
        // getCenterTabPosition compares it with tab screen positions.
        centerX = (contentWidth / 2f) + getLeft()

        val firstTab = firstTab
        val lastTab = lastTab
        val firstTabLeftPadding = firstTab?.x ?: 0f
        val lastTabLeftPadding = lastTab?.x ?: 0f
        // scrollRange is the distance between the first and last tab centers, the largest normal
        // scrollX: first tab at x 250, width 100 and last at x 610, width 100 give 660 - 300 =
        // 360.
        scrollRange =
            lastTabLeftPadding + (lastTab?.measuredWidth ?: 0) / 2 - (firstTabLeftPadding + (firstTab?.measuredWidth
                ?: 0) / 2)

        // Equal side padding puts the first tab's center at contentWidth/2 when scrollX is 0:
        // contentWidth 600 and a 100-wide first tab give padding 250 and center 250 + 50 = 300.
        val padding = (contentWidth / 2 - (firstTab?.measuredWidth ?: 0) / 2)
        tabLayout.setPadding(
            padding,
            0,
            padding,
            0
        )

        // A -1 limit falls back to the first tab's width / 1.5, rounded: a 100-wide tab allows 67
        // px of overscroll. The result is stored, so later layouts keep it.
        if (startScrollLimitDistance == -1)
            startScrollLimitDistance =
                ((firstTab?.measuredWidth ?: 0) / 1.5f).roundToInt()
        if (endScrollLimitDistance == -1)
            endScrollLimitDistance =
                ((firstTab?.measuredWidth ?: 0) / 1.5f).roundToInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs only while contentWidth is 0, so the width is fixed on the first pass and tabs
        // added later do not widen the view. It measures children unconstrained, sums the widths
        // of this view's direct children, including the strip whose width TabLayout2 doubles, and
        // forces that sum as the layout width.
        if (contentWidth == 0) {
            // 设置TabLayout内部元素总宽度
            measureChildren(
                View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.UNSPECIFIED)
            )
            for (i in 0 until childCount) {
                contentWidth += getChildAt(i).measuredWidth
            }
            layoutParams.width = contentWidth
            requestLayout()
        }
    }

    /**
     * 记录手指抬起，和落下的坐标
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        /*记录按下位置的x坐标*/
        if (event == null) return false
        // While canAutoScan() is false every touch is ignored. rawX is a screen coordinate,
        // matching the screen positions used in the tap test.
        if (!CaptureFragment.canAutoScan()) return false
        val distance = 3f
        val x = event.rawX
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastTouchX = x
            MotionEvent.ACTION_MOVE -> {
                /*移动一段距离时才执行*/
                if (isDragging || abs(x - lastTouchX) > touchSlop) {
                    isDragging = true
                    var offset = tabLayout.scrollX
                    // At or past either end the finger movement is divided by distance (3) for a
                    // rubber-band feel: a 30 px move scrolls 10 px there but 30 px in the middle.
                    val deltaX = if (offset <= 0 || offset >= scrollRange) {
                        // 到达左边或右边边界时，偏移量按1/ distance 计算
                        ((x - lastTouchX) / distance).roundToInt()
                    } else {
                        (x - lastTouchX).roundToInt()
                    }

                    // The delta is negated so dragging right lowers scrollX and brings earlier
                    // tabs toward the center.
                    tabLayout.scrollBy(-deltaX, 0)
                    offset = tabLayout.scrollX
                    // Overscroll is clamped to [-startScrollLimitDistance, scrollRange +
                    // endScrollLimitDistance]; with scrollRange 360 and both limits 67 that is -67
                    // to 427.
                    val startLimit = -abs(startScrollLimitDistance)
                    val endLimit = (scrollRange + abs(endScrollLimitDistance)).toInt()
                    if (offset < startLimit) {
                        tabLayout.scrollTo(startLimit, 0)
                    } else if (offset > endLimit) {
                        tabLayout.scrollTo(endLimit, 0)
                    }
                    /*中心视图*/
                    setSelectedTab(getTabAt(getCenterTabPosition()))
                    onTabChangeListener?.onTabUnselected(getTabAt(currentPosition), currentPosition)
                }
                // Updated on every move, so each delta is relative to the previous event, not to
                // the down point.
                lastTouchX = x
            }
            MotionEvent.ACTION_UP -> {
                // After a drag the strip snaps to the centered tab; otherwise the gesture is a
                // tap, tested with the last recorded x against each tab's screen span, and the
                // first tab hit is scrolled to.
                if (isDragging) {
                    animateScrollTo(getCenterTabPosition())
                    isDragging = false
                } else {
                    /*未移动，手指按下位置是否在标签上*/
                    for (i in 0 until tabCount) {
                        val tab = getTabAt(i)
                        val x2 = lastTouchX
                        val location = IntArray(2)
                        tab.getLocationOnScreen(location)
                        if (x2 in location[0].toFloat()..(location[0] + tab.measuredWidth).toFloat()) {
                            /*标签边界*/
                            smoothScrollToPosition(i)
                            return false
                        }
                    }
                }
                return false
            }
            else -> return false
        }
        // Returning true for down and move keeps this view receiving the rest of the gesture.
        return true
    }

    /**
     * 初始化定位到某个位置
     */
    fun setInitTab(position: Int) {
        // Posted so it runs after layout, when tab positions are known; it jumps without animation
        // and sets currentPosition with no vibration, sound or listener call. Out-of-range
        // positions are ignored.
        post {
            if (position < 0 || position >= tabCount) {
                return@post
            }

            val currentX = tabLayout.scrollX
            val targetX = getScrollOffsetForTab(position)
            tabLayout.scrollTo(targetX, 0)

            val tab = getTabAt(position)
            if (tab is TextView) {
                for (i in 0 until tabCount) {
                    setUnSelectTextColor(getTabAt(i) as TextView)
                }
                tab.setTextColor(selectedTextColor)
            } else if (textViewId != -1) {
                for (i in 0 until tabCount) {
                    getTabAt(i).findViewById<TextView>(textViewId).setTextColor(unselectedTextColor)
                }
                tab.findViewById<TextView>(textViewId).setTextColor(selectedTextColor)
            }
            currentPosition = position
        }
    }

    /**
     * 平滑滚动到指定标签位置
     *
     * @param position 目标标签位置
     */
    fun smoothScrollToPosition(position: Int) {
        // At animation start every tab is painted unselected; the end listener in animateScrollTo
        // then colors the target through setSelectedTab.
        animateScrollTo(position) {
            if (textViewId != -1) {
                for (i in 0 until tabCount) {
                    getTabAt(i).findViewById<TextView>(textViewId).setTextColor(unselectedTextColor)
                }
            } else {
                for (i in 0 until tabCount) {
                    (getTabAt(i) as TextView).setTextColor(unselectedTextColor)
                }
            }
        }
    }

    /**
     * 获取中心标签位置
     * @return 中心标签位置
     */
    fun getCenterTabPosition(): Int {
        // A tab counts as centered when centerX lies within its screen span [left, left + width];
        // where spans share an edge the later tab wins, and with no match currentPosition is kept.
        var position = currentPosition // 默认为当前位置
        for (i in 0 until tabCount) {
            val tab = getTabAt(i)
            val tabX = IntArray(2)
            tab.getLocationOnScreen(tabX)
            val left = tabX[0].toFloat()
            val centerTabX: Float = left + (tab.measuredWidth / 2f)
            if (centerX in centerTabX - tab.measuredWidth / 2f..centerTabX + tab.measuredWidth / 2f) {
                position = i
            }
        }
        return position
    }

    /**
     * 获取指定位置的标签
     * @param index 标签位置
     */
    fun getTabAt(index: Int): View {
        return tabLayout.getChildAt(index)
    }

    /**
     * 获取标签在容器中的位置
     * @param tab 标签View
     */
    fun getTabPosition(tab: View): Int {
        return tabLayout.indexOfChild(tab)
    }

    /**
     * 动画滚动到指定位置
     * @param targetPosition 目标位置
     * @param onEnd 滚动动画开始时的回调
     */
    fun animateScrollTo(targetPosition: Int, onEnd: (() -> Unit)? = null) {
        if (targetPosition < 0 || targetPosition >= tabCount) {
            return
        }
        val currentX = tabLayout.scrollX
        val targetX = getScrollOffsetForTab(targetPosition)

        // cancel() still delivers onAnimationEnd to the old listener, so the previous target goes
        // through setSelectedTab before the new animation starts.
        if (scrollAnimator?.isRunning == true) {
            scrollAnimator?.cancel()
        }

        // Moves the strip's scrollX from its current value to the target over scrollAnimDuration;
        // selection is applied only when the animation ends.
        scrollAnimator = ValueAnimator.ofInt(currentX, targetX).apply {
            duration = scrollAnimDuration
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                tabLayout.scrollTo(value, 0)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                    onEnd?.invoke()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    setSelectedTab(getTabAt(targetPosition))
                }
            })
            start()
        }
    }


    /**
     * 获取指定标签的滚动偏移量
     * @param position 标签位置
     */
    fun getScrollOffsetForTab(position: Int): Int {
        // Offset that brings the tab to where the first tab sits at scrollX 0, the center: a first
        // tab at left 250, width 100 (center 300) and a target at left 450, width 120 (center 510)
        // give 210; position 0 gives 0.
        val firstTabCenter = (firstTab.left + firstTab.measuredWidth / 2)
        val targetTabCenter = (tabLayout.getChildAt(position).left + tabLayout.getChildAt(position).measuredWidth / 2)
        return targetTabCenter - firstTabCenter
    }

    /**
     * 添加新标签
     * @param tab 要添加的标签View
     */
    fun addTab(tab: View) {
        // 确保有ID
        if (tab.id == View.NO_ID) {
            tab.id = View.generateViewId()
        }

        // 设置文字颜色
        (if (tab is TextView) tab else tab.findViewById<TextView>(textViewId))?.let { setTextColor(it) }
        // The new tab has been colored by setTextColor; it gets the same half-margin padding as
        // the tabMargin setter and is appended wrap-content at the end of the strip.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tab?.setPadding(tabMargin / 2, 0, tabMargin / 2, 0)
        tabLayout.addView(tab, params)
    }

    /**
     * Gives onTabUnselected an empty body so listeners need to implement only onTabSelected.
     */
    abstract class TabChangeAdapter : OnTabChangeListener {
        override fun onTabUnselected(tab: View, position: Int) {

        }
    }

    /**
     * 标签切换监听接口
     */
    interface OnTabChangeListener {
        /**
         * 标签被选中时回调
         * @param tab 选中的标签
         * @param position 选中的位置
         */
        fun onTabSelected(tab: View, position: Int)

        /**
         * 标签被取消选中时回调
         * @param tab 取消选中的标签
         * @param position 取消选中的位置
         */
        fun onTabUnselected(tab: View, position: Int)

    }

    class TabLayout2(context: Context) : LinearLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Reports twice the width its children need; that doubled width feeds contentWidth in
            // StableTabView.onMeasure.
            setMeasuredDimension(measuredWidth * 2, measuredHeight)
        }
    }

    companion object {
        val TAG = StableTabView::class.java.simpleName
    }

}
