/*
 * Observer that takes each new value as a file name, stores it in the fragment, then asks the
 * fragment's view model to refresh with false.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.obmeren.pdf.function.history.item.HistoryItemFragment;
import com.obmeren.pdf.function.history.item.HistoryViewModel;

public final class HistoryItemObserver<T> implements Observer {
    public final HistoryItemFragment fragment;

    @Override
    public void onChanged(Object value) {
        // A value that is not a String throws ClassCastException.
        String fileName = (String) value;
        this.fragment.currentFileName.setValue(fileName);
        this.fragment.getViewModel().updateData(false);
    }

    public HistoryItemObserver(HistoryItemFragment fragment) {
        this.fragment = fragment;
    }
}
