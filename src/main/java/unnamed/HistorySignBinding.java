/*
 * Data-binding class that connects a view model and a fragment to a layout with two image buttons,
 * a history list and a top bar. The setters and the observed-field callback set bits in dirtyFlags
 * and request a rebind. executeBindings takes and zeroes the flags under the lock, then updates
 * only the views whose bits were set. Bit 1 is the loading field, bit 2 the signs LiveData, bit 4
 * the view model, bit 8 the fragment and bit 16 the first full bind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.pdf.function.history.item.SlideRecyclerView;
import com.obmeren.pdf.function.sign.HistorySignVM;

import java.util.List;

import pdf.document.scanner.R;

public class HistorySignBinding extends BindingBase {
    
    /**
     * Maps the top_bar id to slot 4 of the view array read by the private constructor, where it
     * becomes the FrameLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    
    public final ConstraintLayout rootLayout;
    
    /**
     * Bit set of pending updates; it is guarded by this object's lock in every method that reads
     * or writes it.
     */
    public long dirtyFlags;
    
    static {
        final SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.top_bar, 4);
    }
    
    public HistorySignBinding(final BindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ท(bindingComponent, view, 5, HistorySignBinding.sViewsWithIds));
    }
    
    private HistorySignBinding(final BindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, 2, (ImageView)array[2], (ImageView)array[1], (SlideRecyclerView)array[3], (FrameLayout)array[4]);
        this.dirtyFlags = -1L;
        // The bound views have their tags cleared, and the binding then stores itself on the root
        // view under the data-binding tag.
        this.clearButton.setTag((Object)null);
        this.addButton.setTag((Object)null);
        this.historyList.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)array[0];
        this.rootLayout.setTag((Object)null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Bit 16 alone makes the first executeBindings run every branch, because each mask
            // checked there (0x17, 0x15, 0x16, 0x18) includes 0x10.
            this.dirtyFlags = 16L;
        }
        this.requestRebind();
    }
    
    @Override
    public void setFragment(final HistorySignFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // Bit 8 only reaches the click-listener branch, whose mask is 0x18.
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(3);
        this.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // The first argument is the registration index used in executeBindings (0 for loading, 1
        // for signs); only change id 0 marks the matching bit, and returning true tells the caller
        // that a rebind is needed.
        boolean b = false;
        switch (n) {
            default: {
                return false;
            }
            case 1: {
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x2L;
                        b = true;
                    }
                    return b;
                }
                break;
            }
            case 0: {
                if (n2 == 0) {
                	synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                        b = true;
                    }
                    return b;
                }
                break;
            }
        }
        return false;
    }
    
    @Override
    public void setViewModel(final HistorySignVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 is in both the 0x15 and 0x16 masks, so a new view model makes the bind re-read
            // both loading and signs.
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means executeBindings still has work to do.
            return dirtyFlags != 0L;
        }
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        // Copying and zeroing under the lock means a change that arrives during the bind sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final HistorySignVM viewModel = this.viewModel;
        final HistorySignFragment fragment = this.fragment;
        int n = 0;
        List<SignatureEntity> value = null;
        if ((0x17L & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0x15L) != 0x0L) {
                ObservableBoolean loading = null;
                if (viewModel != null) {
                    loading = viewModel.loading;
                }
                // Registers index 0 on the current loading field so that later changes reach
                // onFieldChange as case 0.
                this.updateRegistration(0, loading);
                boolean get = false;
                if (loading != null) {
                    get = loading.get();
                }
                if ((dirtyFlags & 0x15L) != 0x0L) {
                    if (get) {
                        dirtyFlags |= 64L;
                    }
                    else {
                        dirtyFlags |= 32L;
                    }
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so the clear button is hidden while
                // loading is true and shown otherwise, including when there is no view model.
                n = (get ? 8 : 0);
            }
            if ((dirtyFlags & 0x16L) != 0x0L) {
                LiveData<List<SignatureEntity>> signs = null;
                if (viewModel != null) {
                    signs = viewModel.signs;
                }
                // The runtime marks the registration as its own while it observes signs, so the
                // current value does not count as a change.
                this.updateLiveDataRegistration(1, signs);
                if (signs != null) {
                    value = signs.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0x0L) {
            this.clearButton.setOnClickListener(fragment);
            this.addButton.setOnClickListener(fragment);
        }
        if ((dirtyFlags & 0x15L) != 0x0L) {
            this.clearButton.setVisibility(n);
        }
        if ((dirtyFlags & 0x16L) != 0x0L) {
            final RecyclerView.Adapter adapter = this.historyList.getAdapter();
            if (adapter != null) {
                // A non-null adapter of any other type throws; when no adapter is set, the list
                // value is simply not applied.
                if (!(adapter instanceof BaseListAdapter)) {
                    throw new IllegalStateException("The adapter must extend BaseRecycleViewAdapter");
                }
                final BaseListAdapter baseListAdapter = (BaseListAdapter)adapter;
                // The adapter's items are replaced by reference and the whole list is redrawn;
                // value is null when there is no view model or no LiveData value.
                baseListAdapter.items = value;
                baseListAdapter.notifyDataSetChanged();
            }
        }
    }
}
