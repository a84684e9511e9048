/*
 * Declares the two callbacks a tab bar calls with the index of the tapped tab.
 */
package unnamed

/** Hears taps on the tabs of a SegmentTabLayout. */
interface OnTabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
