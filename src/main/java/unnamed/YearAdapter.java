/*
 * Supplies the year list for a calendar picker: each position maps to a year offset from a value
 * held by the calendar, each cell is styled as today's, selected or plain, and a click passes its
 * year to YearClickListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {
    public final MaterialCalendar<?> calendar;

    public static class YearViewHolder extends RecyclerView.ViewHolder {
        public final TextView yearView;

        public YearViewHolder(TextView textView) {
            super(textView);
            this.yearView = textView;
        }
    }

    public YearAdapter(MaterialCalendar<?> materialCalendar) {
        this.calendar = materialCalendar;
    }

    /**
     * Inverse of the mapping in onBindViewHolder: if calendar.ท.ถ.ป is 2000, year 2005 gives index
     * 5.
     */
    public int toYearIndex(int i) {
        return i - this.calendar.ท.ถ.ป;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.calendar.ท.ท;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public YearViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        TextView textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtrl_calendar_year, viewGroup, false);
        return new YearViewHolder(textView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(YearViewHolder yearViewHolder, int i) {
        // Position i shows year calendar.ท.ถ.ป + i, so position 0 shows that value itself.
        int year = this.calendar.ท.ถ.ป + i;
        String string = yearViewHolder.yearView.getContext().getString(R.string.mtrl_picker_navigate_to_year_description);
        // The year text uses the default locale's digits; the content description puts the year
        // into the localized navigation string.
        yearViewHolder.yearView.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(year)));
        yearViewHolder.yearView.setContentDescription(String.format(string, Integer.valueOf(year)));
        CalendarStyles calendarStyles = this.calendar.ฒ;
        // One Calendar is reused, first for today's year (field 1 is Calendar.YEAR), then
        // overwritten with each selected time.
        Calendar calendar = CalendarUtils.getTodayCalendar();
        YearCellStyle yearCellStyle = calendar.get(1) == year ? calendarStyles.todayYear : calendarStyles.year;
        // A selected day in this year overrides the today/default style
        Iterator<Long> it = this.calendar.ป.ฑ().iterator();
        while (it.hasNext()) {
            calendar.setTimeInMillis(it.next().longValue());
            if (calendar.get(1) == year) {
                // The loop has no break, but every match sets the same style, so the cell gets
                // selectedYear if any selection falls in this year.
                yearCellStyle = calendarStyles.selectedYear;
            }
        }
        yearCellStyle.applyTo(yearViewHolder.yearView);
        yearViewHolder.yearView.setOnClickListener(new YearClickListener(this, year));
    }
}
