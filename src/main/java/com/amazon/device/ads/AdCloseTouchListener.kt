/*
 * Swaps a close button's image to the pressed drawable on touch down and back to normal on up or
 * cancel, leaving the touch unconsumed.
 */
package com.amazon.device.ads

import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton

import com.amazon.device.ads.compat.R

/**
 * OnTouchListener for a close button on an ad.
 */
internal object AdCloseTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) return false
        val action = event.action
        // The view is cast to ImageButton, so this listener is meant only for ImageButton views.
        val button = v as ImageButton
        if (action == MotionEvent.ACTION_DOWN) {
            button.setImageResource(R.drawable.amazon_close_pressed)
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            button.setImageResource(R.drawable.amazon_close_normal)
        }
        // Returning false lets the button's own click handling still run, so an OnClickListener
        // set beside this one still fires.
        return false
    }
}
