/*
 * View holder for a list date header that looks up its year and month-day text views once, at
 * construction.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import pdf.document.scanner.R;

public final class DateHeaderViewHolder extends BaseViewHolder {
    public final TextView yearView;
    public final TextView monthDayView;

    public DateHeaderViewHolder(View itemView) {
        super(itemView);
        // Each lookup is checked right away, so a layout missing either id fails here rather than
        // later when text is bound.
        NullChecks.checkParameter(itemView, "itemView");
        View findViewById = itemView.findViewById(R.id.year_view);
        NullChecks.checkExpressionValue(findViewById, "itemView.findViewById(R.id.year_view)");
        this.yearView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.month_day_view);
        NullChecks.checkExpressionValue(findViewById2, "itemView.findViewById(R.id.month_day_view)");
        this.monthDayView = (TextView) findViewById2;
    }

    /**
     * Date headers never report themselves as sticky.
     */
    @Override
    public boolean isSticky() {
        return false;
    }
}
