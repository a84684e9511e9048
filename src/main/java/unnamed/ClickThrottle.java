/*
 * Throttles clicks per view by storing the time of the last accepted click in the view's tag under
 * a dedicated key, and rejecting clicks that arrive within a fixed interval of it.
 */
package unnamed;

import android.view.View;

import pdf.document.scanner.R;

public final class ClickThrottle {

    public long intervalMillis;

    public ClickThrottle(long interval) {
        intervalMillis = interval;
    }

    /**
     * Returns true to reject a click, and returns false for a null view. A rejected click leaves
     * the stored time unchanged, so the window runs from the last accepted click. Example:
     * interval 500, last click 1000, now 1300 gives elapsed 300 < 500, so the click is rejected.
     */
    public final boolean isTooSoon(View view) {
        long interval = intervalMillis;
        boolean result = false;
        if (view != null) {
            Object tag = view.getTag(R.id.tag_key_click_interval);
            if (!(tag instanceof Long)) {
                tag = null;
            }
            Long lastClick = (Long) tag;
            long currentTimeMillis = System.currentTimeMillis();
            if (lastClick != null) {
                long elapsed = currentTimeMillis - lastClick;
                // A stored time of zero, or a negative elapsed time after the clock moved back,
                // counts as accepted and restamps the tag.
                if (lastClick.longValue() != 0 && elapsed >= 0 && elapsed < interval) {
                    return true;
                }
            }
            view.setTag(R.id.tag_key_click_interval, Long.valueOf(currentTimeMillis));
        }
        return result;
    }
}
