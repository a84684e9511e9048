/*
 * Runs an onboarding carousel that moves one banner forward each time the continue button is
 * tapped, showing a dot row that marks the current banner. Two stacked MediaView instances take
 * turns as the visible view, and showBanner does the work: it looks up the entry, swaps the views'
 * roles, starts a one-second cross-fade and loads the content. When the fade ends, the view going
 * out of sight has its player paused. A tap after the last banner calls the listener's stop and
 * releases both views' players. showBanner reads the dot row that onFinishInflate builds.
 */
package com.obmeren.pdf.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pdf.document.scanner.R

import unnamed.AppEnvironment
import unnamed.ResourceUtils
import unnamed.ScreenUtils

class SplashAnimView : ConstraintLayout, View.OnClickListener {

    /**
     * onBannerChanged receives the new banner position on each banner switch. stop is called once
     * the continue button is tapped past the last banner.
     */
    interface BannerAnimListener {
        fun start()
        fun onBannerChanged(index: Int)
        fun stop()
    }

    private val videoView1Lazy = lazy<MediaView> { findViewById(R.id.video_view_1) }
    private val videoView1: MediaView
        get() = videoView1Lazy.value

    private val videoView2Lazy = lazy<MediaView> { findViewById(R.id.video_view_2) }
    private val videoView2: MediaView
        get() = videoView2Lazy.value

    private val navDotLayoutLazy = lazy<ViewGroup> { findViewById(R.id.nav_dot_layout) }
    private val navDotLayout: ViewGroup
        get() = navDotLayoutLazy.value

    private val continueLayoutLazy = lazy<ViewGroup> { findViewById(R.id.btn_continue_layout) }
    private val continueLayout: ViewGroup
        get() = continueLayoutLazy.value

    private val bannerTitleLazy = lazy<TextView> { findViewById(R.id.banner_title) }
    private val bannerTitle: TextView
        get() = bannerTitleLazy.value

    /**
     * Each outer entry is one banner, with one dot and one position. Its inner array holds the
     * items played in turn within that banner, indexed by the second value of currentPosition.
     * Titles are resolved once, when the view is constructed.
     */
    private val banners = arrayListOf<Array<Info>>(
        arrayOf(Info(2, "", R.drawable.boot_guide_banner_01, false, ResourceUtils.getString(R.string.billing_splash_boot_guide_banner_01))),
        arrayOf(Info(2, "", R.drawable.boot_guide_banner_02, false, ResourceUtils.getString(R.string.billing_splash_boot_guide_banner_02))),
        arrayOf(Info(2, "", R.drawable.boot_guide_banner_03, false, ResourceUtils.getString(R.string.billing_splash_boot_guide_banner_03))),
    )

    /**
     * The pair is (banner position, item index). It starts at -1, so if showBanner has not been
     * called, the first continue tap computes next = 0.
     */
    private var currentPosition = Pair<Int, Int>(-1, -1)

    /**
     * These swap roles on every banner change: current is on top and fading in, and next holds the
     * previous banner and fades out.
     */
    private var currentVideoView: MediaView? = null
    private var nextVideoView: MediaView? = null

    private var selectedDotRes: Int = 0
    private var normalDotRes: Int = 0
    private var dotMargin: Int = 0

    private var normalDotWidth: Int = 0
    private var dotHeight: Int = 0
    private var selectedDotWidth: Int = 0
    private var lastSelectedIndex: Int = 0

    private val bannerAnimator: ValueAnimator

    @JvmField
    var animListener: BannerAnimListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        selectedDotRes = R.drawable.shape_splash_dot_select_bg
        normalDotRes = R.drawable.shape_splash_dot_normal_bg
        dotMargin = ScreenUtils.dpToPx(10f)

        normalDotWidth = ResourceUtils.getDimension(R.dimen.item_details_banner_nav_dot_width1).toInt()
        dotHeight = ResourceUtils.getDimension(R.dimen.item_details_banner_nav_dot_height1).toInt()
        selectedDotWidth = ResourceUtils.getDimension(R.dimen.item_details_banner_nav_dot_width2).toInt()

        // With -1, the first showBanner has no previous dot to clear: -1 % 3 is -1 in Kotlin, and
        // getChildAt(-1) returns null.
        lastSelectedIndex = -1

        // The fraction runs from 0 to 1 over 1000 ms. The old view fades out while the new one
        // fades in and slides from half the screen width to 0. For example, with a 1080 px wide
        // screen at a fraction of 0.25, translationX = 0.75 * 540 = 405.
        bannerAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        bannerAnimator.duration = 1000
        bannerAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as? Float ?: return@addUpdateListener
            val nextVideoView = nextVideoView
            val alphaProgress = animatedValue
            nextVideoView?.alpha = 1 - alphaProgress
            currentVideoView?.alpha = alphaProgress
            currentVideoView?.run {
                val dm = DisplayMetrics()
                // The screen width is read again on every frame, and widthPixels / 2 is integer
                // division.
                val wm = AppEnvironment.appContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getMetrics(dm)
                translationX = (1 - alphaProgress) * (dm.widthPixels / 2)
            }
        }
        // Once the fade finishes, the hidden view's player is paused so only the visible view
        // keeps playing, and paused records that state.
        bannerAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {

                nextVideoView?.run {
                    val mp = mediaPlayer
                    if (mp != null && mp.isPlaying) {
                        try {
                            mp.pause()
                        } catch (e: Exception) {
                        }
                    }

                    paused = true
                }
            }
        })

    }

    data class Info(val type: Int, val path: String, val resId: Int, val loop: Boolean, val title: String)

    fun setAnimListener(animListener: BannerAnimListener) {
        this.animListener = animListener
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_continue_layout -> {
                // With three banners and position 2 showing, next is 3, which skips showBanner and
                // goes to the teardown branch.
                val next = currentPosition.first + 1
                if (next < banners.size) {
                    showBanner(next, 0)
                } else {
                    animListener?.stop()
                    // end() jumps the fade to its final values and fires onAnimationEnd, so the
                    // outgoing view is paused before both players are released.
                    bannerAnimator.end()
                    arrayOf(videoView1, videoView2).forEach {

                        it.frameReady = false

                        it.metadataRetriever?.release()
                        it.metadataRetriever = null

                        // Errors thrown by reset or release are swallowed, and mediaPlayer is set
                        // to null either way.
                        val mp = it.mediaPlayer
                        if (mp != null) {
                            try {
                                mp.reset()
                                mp.release()
                            } catch (e: Exception) {

                            }
                            it.mediaPlayer = null
                        }
                    }
                }
            }

        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        continueLayout.setOnClickListener(this)

        for (view in arrayOf(videoView1, videoView2)) {

            // The listener removes itself on its first call, so each view is resized only once.
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    view.viewTreeObserver.removeOnPreDrawListener(this)

                    val width = view.width
                    // A width of 0 means the view has not been laid out, and its height is left
                    // unchanged. A width of 720 gives a height of 1280.
                    if (width != 0) {
                        // keep a 1080x1920 portrait aspect ratio
                        val layoutParams = view.layoutParams
                        layoutParams.height = (width.toFloat() * 1920 / 1080).toInt()
                    }
                    // Returning false cancels this frame's draw pass.
                    return false
                }

            })

        }

        navDotLayout.removeAllViews()

        val count = banners.size
        for (i in 0 until count) {

            // Dots are created only when there is more than one banner. The first dot starts
            // selected and wide, and every dot has a left margin of dotMargin.
            if (count > 1) {
                val imageView = ImageView(context)
                imageView.setImageResource(if (i == 0) selectedDotRes else normalDotRes)
                val layoutParams = LinearLayout.LayoutParams(if (i == 0) selectedDotWidth else normalDotWidth, dotHeight)
                layoutParams.setMargins(dotMargin, 0, 0, 0)
                imageView.layoutParams = layoutParams
                navDotLayout.addView(imageView)
            }

        }

    }

    fun showBanner(position: Int, index: Int) {
        // An out-of-range position or index returns with no change. This is how onCompletion stops
        // after the last item of a banner.
        val query = banners.getOrNull(position)?.getOrNull(index) ?: return

        val type = query.type
        val path = query.path
        val resId = query.resId
        val loop = query.loop
        val title = query.title

        // Only a change of banner notifies the listener, swaps the views and animates. Moving to
        // the next item within the same banner reuses the current view.
        if (position != currentPosition.first) {

            animListener?.onBannerChanged(position)

            // The first call takes videoView1 as current and shows it without a fade.
            if (currentVideoView == null) {
                currentVideoView = videoView1
                nextVideoView = videoView2
            } else {
                // swap the two views so the new banner fades in over the old one
                val lastVideoView = currentVideoView
                currentVideoView = nextVideoView
                nextVideoView = lastVideoView

                currentVideoView?.bringToFront()

                bannerAnimator.start()
            }

        }

        currentPosition = Pair(position, index)

        // The completion listener is replaced on every call and advances to the next item of the
        // same banner.
        currentVideoView?.setListener(object : MediaView.EmptyMediaListener() {

            override fun onCompletion(mp: MediaPlayer) {

                val curPos = currentPosition
                showBanner(curPos.first, curPos.second + 1)
            }
        })

        // type 2 shows a drawable, any other type plays an asset
        when (type) {
            2 -> {
                currentVideoView?.looping = loop
                currentVideoView?.setDefaultImage(resId)
                bannerTitle.text = title

                currentVideoView?.play()

            }
            else -> {

                currentVideoView?.looping = loop
                currentVideoView?.setAssertDataSource(path)
                bannerTitle.text = title

                currentVideoView?.play()

            }
        }

        val count = navDotLayout.childCount
        // The position is reduced modulo the dot count: with three dots, position 2 selects dot 2.
        val index = position % count
        val imageView = navDotLayout.getChildAt(index) as? ImageView
        imageView?.setImageResource(selectedDotRes)

        val lastImageView = navDotLayout.getChildAt(lastSelectedIndex % count) as? ImageView
        lastImageView?.setImageResource(normalDotRes)

        lastSelectedIndex = position

        // Every dot is resized, so only the selected dot is wide and all the others use
        // normalDotWidth.
        for (i in 0 until count) {
            var width = normalDotWidth
            var height = dotHeight
            if (i == index) {
                width = selectedDotWidth
            }
            val dotImage = navDotLayout.getChildAt(i)
            if (dotImage != null) {
                val dotImageLayoutParams = dotImage.layoutParams
                dotImageLayoutParams.width = width
                dotImageLayoutParams.height = height
                dotImage.layoutParams = dotImageLayoutParams
            }
        }
    }

}
