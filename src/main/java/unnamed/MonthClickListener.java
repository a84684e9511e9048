/*
 * Moves the calendar to the month after the first visible one, when such a month exists.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.MaterialCalendar;

public class MonthClickListener implements View.OnClickListener {
    public final MaterialCalendar calendar;
    public final MonthAdapter adapter;

    public MonthClickListener(MaterialCalendar materialCalendar, MonthAdapter monthAdapter) {
        this.calendar = materialCalendar;
        this.adapter = monthAdapter;
    }

    @Override
    public void onClick(View view) {
        int tabFlag = this.calendar.getLayoutManager().findFirstVisibleItemPosition() + 1;
        // Example: with item 3 first visible and 5 items, it moves to item 4. With item 4 first
        // visible, 5 is not below 5, so nothing happens.
        if (tabFlag < this.calendar.recyclerView.getAdapter().getItemCount()) {
            this.calendar.setCurrentMonth(this.adapter.getItem(tabFlag));
        }
    }
}
