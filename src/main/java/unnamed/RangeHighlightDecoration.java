/*
 * Draws a filled band on the year grid for each selected date range whose start and end are both
 * set. For a range it finds the grid positions of the start and end years, then draws one
 * rectangle per grid row between them using a paint taken from the calendar. The first row's band
 * begins at the middle of the start-year cell and the last row's ends at the middle of the
 * end-year cell; rows in between span the full width. Nothing is drawn unless the adapter is a
 * YearAdapter and the layout manager a GridLayoutManager.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Calendar;
import java.util.Iterator;

public class RangeHighlightDecoration extends RecyclerView.ItemDecoration {

    public final MaterialCalendar calendar;
    /**
     * Scratch calendars reset from millis for each range, so no Calendar is allocated per draw.
     */
    public final Calendar startCalendar = CalendarUtils.newCalendar();
    public final Calendar endCalendar = CalendarUtils.newCalendar();

    public RangeHighlightDecoration(MaterialCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void บ(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (recyclerView.getAdapter() instanceof YearAdapter
                && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            YearAdapter adapter = (YearAdapter) recyclerView.getAdapter();
            GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
            for (Iterator iterator = calendar.ป.ย().iterator(); iterator.hasNext();) {
                Pair2 day = (Pair2) iterator.next();
                // Ranges with either end null are skipped.
                if (day.first != null && day.second != null) {
                    startCalendar.setTimeInMillis((Long) day.first);
                    endCalendar.setTimeInMillis((Long) day.second);
                    int yearStart = adapter.toYearIndex(startCalendar.get(Calendar.YEAR));
                    int yearEnd = adapter.toYearIndex(endCalendar.get(Calendar.YEAR));
                    View firstView = lm.ภ(yearStart);
                    View lastView = lm.ภ(yearEnd);
                    int row = lm.รด;
                    // Example: with lm.รด = 3 and year indices 4 and 10, startRow = 1 and endRow =
                    // 3, so three rectangles are drawn, using the views at indices 3, 6 and 9 for
                    // their vertical bounds.
                    int startRow = yearStart / row;
                    int endRow = yearEnd / row;
                    // one rectangle per grid row covered by the range
                    for (int rowIndex = startRow; rowIndex <= endRow; ++rowIndex) {
                        View view = lm.ภ(lm.รด * rowIndex);
                        // A row whose lookup returns null draws nothing; the other rows are still
                        // drawn.
                        if (view != null) {
                            // Top and bottom are inset by the calendar's stored bounds so the band
                            // sits inside the row.
                            int top = view.getTop() + calendar.ฒ.ด.ว.top;
                            int bottom = view.getBottom() - calendar.ฒ.ด.ว.bottom;
                            int left, right;
                            if (rowIndex == startRow) {
                                // Middle of the start cell: a view at left 200 with width 100
                                // gives left = 250.
                                left = firstView.getLeft() + firstView.getWidth() / 2;
                            } else {
                                left = 0;
                            }

                            if (rowIndex == endRow) {
                                right = lastView.getLeft() + lastView.getWidth() / 2;
                            } else {
                                right = recyclerView.getWidth();
                            }
                            canvas.drawRect(left, top, right, bottom, calendar.ฒ.ฑ);
                        }
                    }
                }
            }

        }
    }
}
