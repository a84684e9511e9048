package com.obmeren.pdf.ui.widget.fab

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.getbase.floatingactionbutton.FloatingActionsMenu

class CoverFabLayout : ConstraintLayout, View.OnClickListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    lateinit var fabMenu: FloatingActionsMenu
        private set

    var coverAnimDuration = 150L
    lateinit var fabMain: View
        private set



    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The cover starts fully transparent, so it stays invisible until the menu expands.
        background?.alpha = 0
        setOnClickListener(this)
        // The cover doesn't take clicks until onMenuExpanded runs, so touches pass through to the views beneath
        // while the menu is closed.
        isClickable = false
        // The first child must be a FloatingActionsMenu; any other layout throws
        // ClassCastException on inflation.
        fabMenu = getChildAt(0) as FloatingActionsMenu
        fabMain = fabMenu.getChildAt(0)
        // Register this layout as the menu's update listener
        fabMenu.setOnFloatingActionsMenuUpdateListener(this)
    }

    override fun onClick(view: View?) {
        // Only taps on the cover itself collapse the menu.
        if (view != this) return
        fabMenu.collapse()
    }

    fun animateBackgroundAlpha(background: Drawable, fromAlpha: Int, toAlpha: Int) {
        val valueAnimator = ValueAnimator.ofInt(fromAlpha, toAlpha)
        valueAnimator.duration = coverAnimDuration
        valueAnimator.addUpdateListener { valueAnimator ->
            background.alpha = (valueAnimator.animatedValue as Int)
        }
        valueAnimator.start()
    }

    // Stop intercepting clicks and fade the cover out
    override fun onMenuCollapsed() {
        isClickable = false
        // Starting from the current alpha lets a fade reversed mid-animation continue without a
        // jump.
        background?.let { drawable ->
            animateBackgroundAlpha(drawable, fromAlpha = drawable.alpha, toAlpha = 0)
        }
    }

    // Intercept clicks and fade the cover in
    override fun onMenuExpanded() {
        isClickable = true
        background?.let {drawable->
            animateBackgroundAlpha(drawable, fromAlpha = drawable.alpha, toAlpha = 255)
        }
    }

    enum class Position {
        CENTER, LEFT, RIGHT
    }
}
