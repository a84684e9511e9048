/*
 * List entry for a year label, using the year layout with 0L and null passed to ListItem.
 */
package unnamed;

import pdf.document.scanner.R;

public final class HistoryYearItem extends ListItem<String> {
    public HistoryYearItem(String data) {
        super(R.layout.history_list_item_year, data, 0L, null);
        c3.ส(data, "obj");
    }
}
