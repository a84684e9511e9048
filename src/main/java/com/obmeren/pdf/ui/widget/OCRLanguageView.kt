/*
 * Shows a list of language strings in a horizontal RecyclerView backed by a LanguageAdapter,
 * inside a layout inflated by the constructor. The view starts invisible. setSelectedLanguage
 * gives the list to the adapter, then in a posted runnable sets the list's width according to
 * gravity, and only then makes the view visible. A click listener set on this view is also handed
 * to the adapter. The paint's text size is used only to estimate item widths for centred
 * placement.
 */
package com.obmeren.pdf.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdf.document.scanner.R
import com.obmeren.pdf.utils.dpToPx
import unnamed.LanguageAdapter

class OCRLanguageView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The 10sp size is converted with the system display metrics rather than this view's
        // context, so it should match the item text only if the items use the same size.
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            10f,
            Resources.getSystem().displayMetrics
        )
        this.paint = textPaint
        View.inflate(context, pdf.document.scanner.R.layout.layout_ocr_language_view, this)
        val linearLayoutManager: LinearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_result_language).setLayoutManager(
            linearLayoutManager
        )
        // The adapter field is initialised before this body runs, so the same instance that
        // setSelectedLanguage later fills is the one attached here.
        findViewById<RecyclerView>(R.id.rv_result_language).setAdapter(adapter)
        findViewById<RecyclerView>(R.id.rv_result_language).addItemDecoration(ItemSpacingDecoration())
        // The view stays invisible until setSelectedLanguage has applied a width.
        setVisibility(INVISIBLE)
    }

    val adapter: LanguageAdapter = LanguageAdapter()
    /**
     * Only START/LEFT and CENTER_HORIZONTAL change the list width. Any other value keeps the
     * current layout params and just shows the view.
     */
    var gravity: Int = Gravity.START
    val paint: Paint

    inner class ItemSpacingDecoration :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item except the first gets a 10dp left gap, the same 10dp that the centred
            // width estimate adds between items.
            if (parent.getChildLayoutPosition(view) != 0) {
                outRect.left = dpToPx(10)
            }
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        // One listener handles clicks both on this view and on the adapter's items.
        adapter.itemClickListener = listener
    }

    fun setSelectedLanguage(codeData: List<String>) {
        adapter.languages = codeData
        adapter.notifyDataSetChanged()
        // Posting waits until the RecyclerView has been laid out, so the root and title widths
        // read below are measured values.
        findViewById<RecyclerView>(R.id.rv_result_language).post(Runnable {
            when (gravity) {
                Gravity.START, Gravity.LEFT -> {
                    val resultList: RecyclerView = findViewById(R.id.rv_result_language)
                    val layoutParams = findViewById<RecyclerView>(
                        R.id.rv_result_language
                    ).getLayoutParams() as ConstraintLayout.LayoutParams
                    // MATCH_CONSTRAINT (0) lets the list stretch between its constraints.
                    layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    resultList.setLayoutParams(layoutParams)
                }

                Gravity.CENTER_HORIZONTAL -> {
                    // Text widths plus 15dp padding on both sides of each item and 10dp between items.
                    var totalWidth = 0.0f
                    var i = 0
                    val languages: List<String> = adapter.languages
                    val size = languages.size
                    while (i < size) {
                        val language = languages.get(i)
                        // For example, with dpToPx(15) = 30 and dpToPx(10) = 20, texts measuring
                        // 40 px and 60 px give 40 + 60 = 100, then 60 + 60 + 20 = 140, for 240 px
                        // in total.
                        totalWidth = paint.measureText(language) + totalWidth + (if (i == 0) (dpToPx(
                            15
                        ) * 2) else ((dpToPx(15) * 2) + dpToPx(10)))
                        i++
                    }
                    // The free space is the root width minus the title width. An empty list totals
                    // 0, and a width of 0 is the same value as MATCH_CONSTRAINT.
                    if (totalWidth < (findViewById<ConstraintLayout>(R.id.root_ocr_language).getWidth() - findViewById<TextView>(
                            R.id.tv_title_language
                        ).getWidth())
                    ) {
                        val resultList: RecyclerView = findViewById(R.id.rv_result_language)
                        val layoutParams = findViewById<RecyclerView>(
                            R.id.rv_result_language
                        ).getLayoutParams() as ConstraintLayout.LayoutParams
                        layoutParams.width = totalWidth.toInt()
                        resultList.setLayoutParams(layoutParams)
                    } else {
                        val resultList: RecyclerView = findViewById(R.id.rv_result_language)
                        val layoutParams = findViewById<RecyclerView>(
                            R.id.rv_result_language
                        ).getLayoutParams() as ConstraintLayout.LayoutParams
                        // When the items don't fit, the list fills its constraints and scrolls
                        // horizontally.
                        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                        resultList.setLayoutParams(layoutParams)
                    }
                }
            }
            // The parent is asked to lay out again so the new width applies in the same pass that
            // makes the view visible.
            getParent().requestLayout()
            this@OCRLanguageView.setVisibility(VISIBLE)
        })
    }
}
