/*
 * Resolves the material calendar theme style for a context and turns each of its day and year cell
 * style resources into a YearCellStyle, plus a Paint set to the range fill color. All values are
 * read once in the constructor from one TypedArray, which is recycled at the end, so every field
 * is fixed after construction.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import com.google.android.material.R$attr;
import com.google.android.material.R$styleable;
import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarStyles {
    public final YearCellStyle dayStyle;
    public final YearCellStyle dayInvalidStyle;
    public final YearCellStyle daySelectedStyle;
    public final YearCellStyle dayTodayStyle;
    public final Paint rangeFillPaint;
    public final YearCellStyle yearSelectedStyle;
    public final YearCellStyle yearStyle;
    public final YearCellStyle yearTodayStyle;

    public CalendarStyles(Context context) {
        int calendarStyleResId = ActivityTracker.resolveStyleAttr(context, R$attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName());
        // The attributes are read from the resolved style resource itself, not from a layout's
        // attribute set.
        TypedArray calendar = context.obtainStyledAttributes(calendarStyleResId, R$styleable.MaterialCalendar);
        // A missing attribute gives resource id 0, which is passed to YearCellStyle.create like
        // any other id.
        this.dayStyle = YearCellStyle.create(context, calendar.getResourceId(R$styleable.MaterialCalendar_dayStyle, 0));
        this.dayInvalidStyle = YearCellStyle.create(context, calendar.getResourceId(R$styleable.MaterialCalendar_dayInvalidStyle, 0));
        this.daySelectedStyle = YearCellStyle.create(context, calendar.getResourceId(R$styleable.MaterialCalendar_daySelectedStyle, 0));
        this.dayTodayStyle = YearCellStyle.create(context, calendar.getResourceId(R$styleable.MaterialCalendar_dayTodayStyle, 0));
        // Resolved while the TypedArray is still open; only the list's default color is used
        // below.
        ColorStateList rangeFillColorList = ActivityTracker.resolveColorList(context, calendar, R$styleable.MaterialCalendar_rangeFillColor);
        this.yearStyle = YearCellStyle.create(context, calendar.getResourceId(R$styleable.MaterialCalendar_yearStyle, 0));
        this.yearSelectedStyle = YearCellStyle.create(context, calendar.getResourceId(R$styleable.MaterialCalendar_yearSelectedStyle, 0));
        this.yearTodayStyle = YearCellStyle.create(context, calendar.getResourceId(R$styleable.MaterialCalendar_yearTodayStyle, 0));
        Paint paint = new Paint();
        this.rangeFillPaint = paint;
        paint.setColor(rangeFillColorList.getDefaultColor());
        // Recycled last because every read above needs the TypedArray; it must not be read after
        // this call.
        calendar.recycle();
    }
}
