/*
 * A filter thumbnail view that inflates its own layout, keeps the child views, and switches their
 * visibility between three display states. The constructor inflates the layout and stores the
 * child views. onFinishInflate then puts the view in state 0. After that, callers switch modes
 * with updateState. Both constructors take an AttributeSet, so the view is created from XML or
 * with an explicit attribute set.
 */
package com.obmeren.pdf.function.filter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import pdf.document.scanner.R

class FilterCoverView : FrameLayout {
    var cardView: CardView? = null
    var imageView: ImageView? = null
    var checkedView: ImageView? = null
    var normalView: ImageView? = null
    var textView: TextView? = null
    var noneView: ImageView? = null
    var crownView: ImageView? = null

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // The layout is inflated into this FrameLayout, so every findViewById below searches the
        // new children. If an id is missing, its field stays null and the safe calls in
        // updateState skip it.
        val rootView = View.inflate(context, R.layout.layout_filter_cover_view, this)
        this.cardView = rootView.findViewById(R.id.card_view)
        this.imageView = rootView.findViewById(R.id.image_view)
        this.checkedView = rootView.findViewById(R.id.checked_view)
        this.normalView = rootView.findViewById(R.id.normal_view)
        this.textView = rootView.findViewById(R.id.text_view)
        this.noneView = rootView.findViewById(R.id.none_view)
        this.crownView = rootView.findViewById(R.id.crown_view)
    }

    /**
     * When the view is inflated from XML, this runs after the constructor has filled the fields,
     * so the view starts in the "none" look.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        updateState(0)
    }

    /**
     * Accepts 0, 1 or 2. Any other value leaves every visibility unchanged. cardView and crownView
     * are never changed here.
     */
    fun updateState(state: Int) {
        when (state) {
            // Shows only the none indicator and hides the image, both markers and the label.
            0 -> {
                imageView?.visibility = View.GONE
                checkedView?.visibility = View.GONE
                normalView?.visibility = View.GONE
                textView?.visibility = View.GONE

                noneView?.visibility = View.VISIBLE
            }

            // Shows the image with the normal marker. The label uses the lighter semi-transparent
            // colour.
            1 -> {
                imageView?.visibility = View.VISIBLE
                checkedView?.visibility = View.GONE
                normalView?.visibility = View.VISIBLE

                textView?.visibility = View.VISIBLE
                textView?.setTextColor(Color.parseColor("#80FFFFFF"))

                noneView?.visibility = View.GONE
            }

            // Shows the image with the checked marker instead of the normal one. The label uses a
            // darker semi-transparent colour.
            2 -> {
                imageView?.visibility = View.VISIBLE
                checkedView?.visibility = View.VISIBLE
                normalView?.visibility = View.GONE

                textView?.visibility = View.VISIBLE
                textView?.setTextColor(Color.parseColor("#99000000"))

                noneView?.visibility = View.GONE
            }
        }
    }
}
