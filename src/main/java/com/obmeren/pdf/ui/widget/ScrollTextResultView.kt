/*
 * A bottom panel that shows OCR result text in an editable field and can be dragged up and down by
 * its header. Drag offsets from the header move the whole view's y position, kept between 56dp and
 * 43dp above its measured height. A tap on the language view is passed to langSetClickListener. On
 * first use, a hint animation moves the panel to its bottom limit, then its top limit, then the
 * middle, and a preference records that it has played. The remaining methods pass text and
 * language data through to the child views.
 */
package com.obmeren.pdf.ui.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import pdf.document.scanner.R
import com.obmeren.pdf.utils.dpToPxFloat
import com.obmeren.pdf.utils.hideKeyboard
import unnamed.PrefsManager
import unnamed.ScrollAnimatorListener

class ScrollTextResultView(
    context: Context, attributeSet: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attributeSet, defStyleAttr) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Passes DEFAULT_VALUE (0) as defStyleAttr; this is the constructor used when the view is
     * inflated from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, DEFAULT_VALUE)

    /**
     * Run with no arguments when the language view is tapped; if it is null, taps do nothing.
     */
    var langSetClickListener: (() -> Unit)? = null

    init {
        inflate(context, pdf.document.scanner.R.layout.layout_ocr_result_view, this)

        // The new y is clamped to [56dp, measuredHeight − 43dp]. For example, if 56dp is 147px,
        // y=200 with offset −80 gives 120, which is raised to 147.
        findViewById<ScrollResultHeader>(R.id.scroll_result_header).verticalOffset = {
            val newPositionY = y + it
            y = newPositionY.coerceIn(dpToPxFloat(56f) + DEFAULT_VALUE.toFloat(),
                measuredHeight - dpToPxFloat(43f))
        }
        // Touch-down on the header hides the keyboard and clears focus from the result field.
        findViewById<ScrollResultHeader>(R.id.scroll_result_header).onDown = {
            if (context != null) {
                context.hideKeyboard(this@ScrollTextResultView)
            }
            findViewById<UnderLineEditText>(R.id.et_result_txt)?.clearFocus()
        }
        findViewById<OCRLanguageView>(R.id.ocr_language_view).gravity = Gravity.START
        findViewById<OCRLanguageView>(R.id.ocr_language_view).setOnClickListener {
            langSetClickListener?.invoke()
        }

        // A missing flag reads as false, so the hint plays until the flag is saved as true.
        val prefs = PrefsManager.openProxyFromApp("PrefCommon", 0)
        val isShown = prefs.getBoolean("lllkdsjn_kjjasdu", false)
        if (!isShown) {
            // Posted so measuredHeight is known after layout; before measurement it is 0, and
            // every target would collapse.
            findViewById<UnderLineEditText>(R.id.et_result_txt).post {
                // animation
                val posY = measuredHeight / 2f
                val toBottomY = measuredHeight - dpToPxFloat(43f)
                val toTopY = dpToPxFloat(56f)

                val animator = AnimatorSet()
                animator.playSequentially(
                    ObjectAnimator.ofFloat(this, Y, toBottomY),
                    ObjectAnimator.ofFloat(this, Y, toTopY),
                    ObjectAnimator.ofFloat(this, Y, posY)
                )
                // AnimatorSet applies this duration to each child, so the three moves take about 3
                // seconds in total.
                animator.duration = 1000
                animator.start()
                animator.addListener(ScrollAnimatorListener(this) {
                    // Saves the flag as true so later instances skip the hint; apply() writes
                    // asynchronously.
                    val prefs = PrefsManager.openProxyFromApp("PrefCommon", 0)
                    val editor = prefs.edit()
                    editor.putBoolean("lllkdsjn_kjjasdu", true).apply()
                })
            }
        }
    }

    fun setText(text: String) {
        findViewById<UnderLineEditText>(R.id.et_result_txt)?.setText(text)
    }

    fun getText(): String {
        return findViewById<UnderLineEditText>(R.id.et_result_txt)?.text.toString()
    }

    fun setSelectedLanguage(data: List<String>) {
        findViewById<OCRLanguageView>(R.id.ocr_language_view)?.setSelectedLanguage(data)
    }

    fun setTextChangeListener(textWatcher: TextWatcher) {
        findViewById<UnderLineEditText>(R.id.et_result_txt)?.addTextChangedListener(textWatcher)
    }

    fun setTextArray(arrays: Array<String?>) {
        findViewById<UnderLineEditText>(R.id.et_result_txt)?.setTextArray(arrays)
    }

    fun getTextList(): List<String> {
        // Returns an empty list when the field is missing or its list is null.
        return findViewById<UnderLineEditText>(R.id.et_result_txt)?.textList ?: emptyList()
    }

    fun setTextList(list: List<String>) {
        findViewById<UnderLineEditText>(R.id.et_result_txt)?.textList = list
    }
}
