/*
 * Reads the title text size and colour from a preference's XML attributes once, in initAttributes,
 * and keeps them in two nullable fields. Each bindView call then applies whichever values were set
 * to the row's title TextView, and unset values leave the layout's own style alone.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

/**
 * The custom preferences' styling: the title colour and size written on the preference in XML
 * (android:textColor, android:textSize) are applied to the row's title when it is bound.
 */
class StyleCompat : ViewAttributeInitializer {
    var titleColor: Int? = null
    var titleSizePx: Float? = null

    override fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        if (attrs == null) return
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize, android.R.attr.textColor))
        try {
            // getDimension has already converted sp or dp to pixels, which is why bindView sets
            // the size in COMPLEX_UNIT_PX.
            if (a.hasValue(0)) titleSizePx = a.getDimension(0, 0f)
            if (a.hasValue(1)) titleColor = a.getColor(1, 0)
        } finally {
            a.recycle()
        }
    }

    fun bindView(view: View) {
        val title = view.findViewById<TextView>(android.R.id.title) ?: return
        titleColor?.let { title.setTextColor(it) }
        titleSizePx?.let { title.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
    }
}
