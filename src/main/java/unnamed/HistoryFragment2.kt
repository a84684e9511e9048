/*
 * onChanged ignores every value, null included, so registering this observer has no effect on the
 * screen.
 */
package unnamed

import androidx.lifecycle.Observer

/**
 * The history screen's observer of the Settings channel "sdjgkewjglwelgwelkefwg" (the crown,
 * i.e. the premium state, changed). It holds no screen: the history screen reads the premium
 * state again in onResume, when it shows after Settings, so the event needs no work here.
 */
class HistoryFragment2 : Observer<Any?> {
    override fun onChanged(value: Any?) {}
}
