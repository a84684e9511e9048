package com.obmeren.pdf.ui

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Removes itself on the first pre-draw and reads the visible top of the root layout.
 *
 * @property rootLayout the root layout
 */
class RootLayoutPreDrawListener(private val rootLayout: View) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Detaching first makes this run only once; later frames draw without calling back here.
        rootLayout.viewTreeObserver?.removeOnPreDrawListener(this)
        val rect = Rect()
        rootLayout.getGlobalVisibleRect(rect)
        val point = Point(0, rect.top)
        // Returning false cancels drawing for this one frame only.
        return false
    }
}
