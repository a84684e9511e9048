/*
 * Gives the history-sign layout's binding typed fields of its own for the two buttons and the
 * list, and routes the layout's variables to the abstract setFragment and to the view model
 * setter. setVariable, setClickListener and invalidateAll all end in setFragment, so a subclass
 * that implements it handles every way the fragment can be set. ท collects the root's views
 * through the data-binding runtime.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.obmeren.pdf.function.history.item.SlideRecyclerView;
import com.obmeren.pdf.function.sign.HistorySignVM;

/**
 * The fragment_history_sign binding under the names its implementation (HistorySignBinding) uses:
 * clearButton is the cancel button, addButton the sign button, historyList the list, and the
 * fragment variable is the click listener.
 */
public abstract class BindingBase extends FragmentHistorySignBinding {
    /** The variable ids the layout's variables are announced under. */
    public static final int VARIABLE_FRAGMENT = 3;
    public static final int VARIABLE_VIEW_MODEL = 4;

    public final ImageView clearButton;
    public final ImageView addButton;
    public final SlideRecyclerView historyList;
    /**
     * Never assigned in this class; invalidateAll reads it and passes it back to setFragment.
     */
    public HistorySignFragment fragment;

    protected BindingBase(BindingComponent bindingComponent, View root, int localFieldCount,
            ImageView clearButton, ImageView addButton, SlideRecyclerView historyList, FrameLayout topBar) {
        // The superclass receives the same views, so both sets of fields refer to the same
        // objects.
        super(bindingComponent, root, localFieldCount, clearButton, addButton, historyList, topBar);
        this.clearButton = clearButton;
        this.addButton = addButton;
        this.historyList = historyList;
    }

    /**
     * The root's views that the binding keeps, numberOfBindings of them: each view tagged
     * "layout/..._N" or "binding_N" at index N, and each view whose id viewsWithIds lists at the
     * index given there.
     */
    protected static Object[] ท(BindingComponent bindingComponent, View root, int numberOfBindings,
            SparseIntArray viewsWithIds) {
        // The null argument is the included-layouts info, so no included layouts are bound.
        return mapBindings((DataBindingComponent) bindingComponent, root, numberOfBindings, null, viewsWithIds);
    }

    public abstract void setFragment(HistorySignFragment fragment);

    @Override
    public void setClickListener(HistorySignFragment clickListener) {
        // A second name for the fragment variable, which goes through the same setter as
        // setVariable.
        setFragment(clickListener);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning true tells the caller the variable belongs to this layout. For example, id 3
        // with a fragment calls setFragment, while an unknown id sets nothing and returns false.
        if (variableId == VARIABLE_FRAGMENT) {
            setFragment((HistorySignFragment) value);
        } else if (variableId == VARIABLE_VIEW_MODEL) {
            setViewModel((HistorySignVM) value);
        } else {
            return false;
        }
        return true;
    }

    /** Setting both variables again marks every binding of the layout for the next pass. */
    @Override
    public void invalidateAll() {
        setFragment(fragment);
        setViewModel(viewModel);
    }
}
