/*
 * Places a badge drawable in one corner of a view. draw asks the subclass for the left and top
 * edges, sets the drawable's bounds from there to the badge size and draws it onto the canvas. The
 * four subclasses each pick a corner, offsetting by margin from the two edges that corner touches.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Where a badge sits on its view: [size] and [margin] in px; [draw] puts the badge drawable into
 * its corner of a view of [width] x [height].
 */
abstract class BadgeShape(@JvmField var size: Int, @JvmField var margin: Int) {
    /**
     * Bounds come from the arguments alone: badgeWidth, badgeHeight and margin are passed in, not
     * read from the fields.
     */
    fun draw(canvas: Canvas, view: View, badge: Drawable, width: Int, height: Int, badgeWidth: Int, badgeHeight: Int, margin: Int) {
        val left = left(width, badgeWidth, margin)
        val top = top(height, badgeHeight, margin)
        badge.setBounds(left, top, left + badgeWidth, top + badgeHeight)
        badge.draw(canvas)
    }

    protected abstract fun left(width: Int, badgeWidth: Int, margin: Int): Int
    protected abstract fun top(height: Int, badgeHeight: Int, margin: Int): Int
}

class BadgeShapeLeftTop(size: Int, margin: Int) : BadgeShape(size, margin) {
    override fun left(width: Int, badgeWidth: Int, margin: Int) = margin
    override fun top(height: Int, badgeHeight: Int, margin: Int) = margin
}

class BadgeShapeRightTop(size: Int, margin: Int) : BadgeShape(size, margin) {
    /**
     * For example, in a 100 px wide view a 20 px badge with margin 4 starts at 76 and ends at 96,
     * 4 px from the right edge.
     */
    override fun left(width: Int, badgeWidth: Int, margin: Int) = width - badgeWidth - margin
    override fun top(height: Int, badgeHeight: Int, margin: Int) = margin
}

class BadgeShapeLeftBottom(size: Int, margin: Int) : BadgeShape(size, margin) {
    override fun left(width: Int, badgeWidth: Int, margin: Int) = margin
    override fun top(height: Int, badgeHeight: Int, margin: Int) = height - badgeHeight - margin
}

class BadgeShapeRightBottom(size: Int, margin: Int) : BadgeShape(size, margin) {
    override fun left(width: Int, badgeWidth: Int, margin: Int) = width - badgeWidth - margin
    override fun top(height: Int, badgeHeight: Int, margin: Int) = height - badgeHeight - margin
}
