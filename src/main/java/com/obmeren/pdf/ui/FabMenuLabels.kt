package com.obmeren.pdf.ui

import com.getbase.floatingactionbutton.FloatingActionsMenu

/**
 * Puts the menu's button labels on the left (FloatingActionsMenu.LABELS_ON_LEFT_SIDE, 0) or the
 * right (LABELS_ON_RIGHT_SIDE, 1) of its buttons. The library reads this side only from the
 * fab_labelsPosition attribute, so it is set on its field and laid out again.
 */
fun FloatingActionsMenu.setLabelsPosition(position: Int) {
    val field = FloatingActionsMenu::class.java.getDeclaredField("mLabelsPosition")
    field.isAccessible = true
    field.setInt(this, position)
    requestLayout()
}
