/*
 * Gives the calendar's year/day toggle an accessibility description naming the selection mode it
 * will switch to.
 */
package unnamed;

import android.view.View;

import com.google.android.material.R$string;
import com.google.android.material.datepicker.MaterialCalendar;

public class YearToggleAccessibilityDelegate extends AccessibilityDelegateBase {

    public YearToggleAccessibilityDelegate(MaterialCalendar calendar) {
        this.calendar = calendar;
    }

    public final MaterialCalendar calendar;

    @Override
    public void onInitializeAccessibilityNodeInfo(
            View host, AccessibilityNodeWrapper info) {
        // The base delegate fills the node first, so only the content description is overridden
        // here.
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        // While calendar.ผ is visible the description offers year selection, otherwise day
        // selection.
        String stateDescription =
                calendar.ผ.getVisibility() == View.VISIBLE
                        ? calendar.getString(R$string.mtrl_picker_toggle_to_year_selection)
                        : calendar.getString(R$string.mtrl_picker_toggle_to_day_selection);
        info.setContentDescription(stateDescription);
    }
}
