package com.obmeren.pdf.ad

import androidx.constraintlayout.widget.ConstraintLayout

/*
 * Constraint fields of ConstraintLayout.LayoutParams under the names NativeAdWrapper sets them by:
 * a view id to anchor to, or ConstraintSet.UNSET (-1) for none.
 */

/** startToStart */
internal var ConstraintLayout.LayoutParams.ผ: Int
    get() = startToStart
    set(value) { startToStart = value }

/** startToEnd */
internal var ConstraintLayout.LayoutParams.ฝ: Int
    get() = startToEnd
    set(value) { startToEnd = value }

/** endToEnd */
internal var ConstraintLayout.LayoutParams.ฐ: Int
    get() = endToEnd
    set(value) { endToEnd = value }

/** endToStart */
internal var ConstraintLayout.LayoutParams.ย: Int
    get() = endToStart
    set(value) { endToStart = value }

/** topToTop */
internal var ConstraintLayout.LayoutParams.ท: Int
    get() = topToTop
    set(value) { topToTop = value }

/** topToBottom */
internal var ConstraintLayout.LayoutParams.ฑ: Int
    get() = topToBottom
    set(value) { topToBottom = value }

/** bottomToBottom */
internal var ConstraintLayout.LayoutParams.ป: Int
    get() = bottomToBottom
    set(value) { bottomToBottom = value }

/** bottomToTop */
internal var ConstraintLayout.LayoutParams.ม: Int
    get() = bottomToTop
    set(value) { bottomToTop = value }
