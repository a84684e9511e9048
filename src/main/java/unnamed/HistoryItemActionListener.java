/*
 * Handles taps on history list items. A BottomSheetItem shows the fragment's add-page dialog when
 * one exists, and any other item opens the editor for its position. Long presses are not consumed.
 */
package unnamed;

import com.obmeren.pdf.function.history.item.HistoryItemFragment;
import com.obmeren.pdf.utils.DialogHelper;

public final class HistoryItemActionListener implements HistoryItemAdapter.ItemActionListener {
    public long lastClickTime;
    public final HistoryItemFragment fragment;

    @Override
    public void onItemClick(int i, ListItem<?> item) {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps within 500 ms of the last editor jump are ignored; lastClickTime is set only after
        // a jump, so dialog taps start no window.
        if (currentTimeMillis - lastClickTime < 500) {
            return;
        }
        if (item instanceof BottomSheetItem) {
            DialogHelper.MultiBtnBottomDialog observable = (DialogHelper.MultiBtnBottomDialog) fragment.addPageDialog.getValue();
            if (observable != null) {
                observable.show();
                return;
            }
            return;
        }
        HistoryItemFragment.jumpToEdit(fragment, i, false, false, null, 14);
        lastClickTime = currentTimeMillis;
    }

    @Override
    public boolean onItemLongClick(int i, ListItem<?> item) {
        return false;
    }

    public HistoryItemActionListener(HistoryItemFragment historyItemFragment) {
        this.fragment = historyItemFragment;
    }
}
