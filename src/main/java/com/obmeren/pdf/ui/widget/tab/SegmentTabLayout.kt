package com.obmeren.pdf.ui.widget.tab

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.OnTabSelectListener

/** A row of segment tabs; one is current. A tap makes a tab current and tells the listener. */
class SegmentTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: OnTabSelectListener? = null

    var currentTab: Int = 0
        set(value) {
            field = value
            updateTabs()
        }

    init {
        orientation = HORIZONTAL
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    /** Shows one tab per title. */
    fun setTabData(titles: Array<String>) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(24, 12, 24, 12)
                setOnClickListener {
                    if (currentTab == index) {
                        listener?.onTabReselect(index)
                    } else {
                        currentTab = index
                        listener?.onTabSelect(index)
                    }
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        if (currentTab >= titles.size) currentTab = 0 else updateTabs()
    }

    val tabCount: Int
        get() = childCount

    private fun updateTabs() {
        for (i in 0 until childCount) {
            (getChildAt(i) as? TextView)?.apply {
                isSelected = i == currentTab
                setTypeface(null, if (i == currentTab) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(if (i == currentTab) Color.BLACK else Color.GRAY)
            }
        }
    }
}
