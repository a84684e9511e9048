/*
 * Links a SegmentTabLayout with a ViewPager2. The constructor registers this object as the tab
 * listener, so taps move the pager, and registers a TabLayoutPageChangeCallback built on the tab
 * layout with the pager.
 */
package unnamed;

import android.content.Context;

import androidx.viewpager2.widget.ViewPager2;

import com.obmeren.pdf.ui.widget.tab.SegmentTabLayout;

public final class TabPagerSync implements OnTabSelectListener {

    public final Context context;
    public final SegmentTabLayout tabLayout;
    public final ViewPager2 viewPager;
    public BaseTabAdapter<TabItem> adapter;

    public TabPagerSync(Context context, SegmentTabLayout tabs, ViewPager2 viewPager) {
        this.context = context;
        this.tabLayout = tabs;
        this.viewPager = viewPager;
        this.tabLayout.setOnTabSelectListener(this);
        TabLayoutPageChangeCallback pageChangeCallback = new TabLayoutPageChangeCallback(this.tabLayout);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public void onTabSelect(int position) {
        // The target page comes from the tab layout's current tab, not the position argument; the
        // optional adapter is then told the pager's resulting item.
        viewPager.setCurrentItem(tabLayout.getCurrentTab());

        if (adapter != null) {
            adapter.onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselect(int position) {

    }
}
