/*
 * Registered on a ViewPager2, it copies each selected page index to the segment tab layout's
 * current tab, so both show the same position.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2
import com.obmeren.pdf.ui.widget.tab.SegmentTabLayout

/** Moves the tabs to the page the pager shows. */
class TabLayoutPageChangeCallback(private val tabLayout: SegmentTabLayout) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        tabLayout.currentTab = position
    }
}
