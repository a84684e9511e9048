package com.obmeren.pdf.function.edit

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/** Guards a button against a second tap while the first one's work is still starting. */
object ViewLock {
    private const val LOCK_MILLIS = 500L
    private val lastClicks = WeakHashMap<View, Long>()

    /** True when [view] was tapped less than half a second ago (the tap is to be ignored). */
    @JvmStatic
    fun check(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[view]
        if (last != null && now - last < LOCK_MILLIS) return true
        lastClicks[view] = now
        return false
    }
}
