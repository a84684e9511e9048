/*
 * Stores only the PagerCallback it is given; the pager and RecyclerView passed to the constructor
 * are not kept.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerBinder {
    public final PagerCallback callback;

    public PagerBinder(ViewPager2 pager, PagerCallback callback, RecyclerView recyclerView) {
        this.callback = callback;
    }
}
