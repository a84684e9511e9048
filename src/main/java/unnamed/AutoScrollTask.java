/*
 * Moves a CarouselView one page on, animated, each time it runs; the pager and current position
 * come from the carousel's own fields, and the page change posts it again.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.obmeren.pdf.ui.widget.CarouselView;

/** Moves the carousel on to its next page; the page change posts this task again. */
public final class AutoScrollTask implements Runnable {
    public final CarouselView carousel;

    public AutoScrollTask(CarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public void run() {
        ViewPager pager = carousel.viewPager;
        // With no adapter, or with one page or none, nothing moves and no page change follows.
        if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
            pager.setCurrentItem(carousel.currentPosition + 1, true);
        }
    }
}
