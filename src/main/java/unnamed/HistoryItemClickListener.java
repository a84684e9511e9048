/*
 * Handles actions on history list entries for a HistoryFragment. Every action first hides the soft
 * keyboard and the system UI, and then a 500 ms debounce drops rapid repeats. For a file entry,
 * the fragment either navigates to a HistoryItemFragment for that file or taps the search-close
 * button and selects the file in historyDataModel, depending on a Threads check. Long clicks are
 * never reported as handled.
 */
package unnamed;

import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.history.HistoryAdapter;
import com.obmeren.pdf.function.history.item.HistoryItemFragment;
import com.obmeren.pdf.ui.HistoryFragment;
import com.obmeren.pdf.utils.UtilsKt;

public final class HistoryItemClickListener implements HistoryAdapter.OnItemActionListener {
    /**
     * Starts at 0, so the first click is always far more than 500 ms after it and passes the
     * debounce.
     */
    public long lastClickTime;
    public final HistoryFragment fragment;

    public HistoryItemClickListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public void onItemAction(int position, final ListItem<?> listItem, String action) {
        EditText editText = this.fragment.searchKeyword;
        // If the view is not set yet, the helper is called and "throw null" follows, so the method
        // never goes on with a null field.
        if (editText == null) {
            Checks.throwUninitializedPropertyAccessException("searchKeyword");
            throw null;
        }
        // These run before the debounce check, so even clicks that are then ignored still hide the
        // keyboard and the system UI.
        UtilsKt.hideSoftInput(editText);
        this.fragment.hideSystemUi();
        long currentTime = System.currentTimeMillis();
        // Ignore clicks that arrive within 500 ms of the previous one.
        if (currentTime - this.lastClickTime < 500) {
            return;
        }
        if (listItem instanceof FileListItem) {
            if (Threads.วฑ((FileItem) ((FileListItem) listItem).value)) {
                Fragment newInstance = HistoryItemFragment.newInstance(listItem.getId(), ((FileItem) ((FileListItem) listItem).value).name);
                FragmentNavigator fragmentNavigator = FragmentNavigator.INSTANCE;
                FragmentActivity activity = this.fragment.requireActivity();
                Checks.checkNotNullExpressionValue(activity, "requireActivity()");
                FragmentNavigator.navigateTo$default(fragmentNavigator, activity, newInstance, null, null, false, null, false, 0, 126);
            } else {
                // This branch simulates a tap on mSearchViewClose, so that button's own click
                // handler runs before the file is selected.
                ImageView imageView = this.fragment.mSearchViewClose;
                if (imageView == null) {
                    Checks.throwUninitializedPropertyAccessException("mSearchViewClose");
                    throw null;
                }
                imageView.performClick();
                this.fragment.historyDataModel.select((FileItem) ((FileListItem) listItem).value);
            }
        }
        // Only accepted clicks update this time, including those on non-file items. With clicks at
        // 0, 300 and 600 ms, the one at 300 is dropped and the one at 600 passes, because 600 - 0
        // ≥ 500.
        this.lastClickTime = currentTime;
    }

    @Override
    public boolean onItemLongClick(int position, ListItem<?> listItem) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
