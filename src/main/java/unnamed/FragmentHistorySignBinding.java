/*
 * Typed access to the views and variables of the signature-history layout. The constructor takes
 * the cancel button, sign button, list and top bar once they have been found, and keeps them as
 * final fields. Concrete subclasses implement the two setters that store the view model and the
 * click listener, and other code reads the view model through its public field.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.obmeren.pdf.function.history.item.SlideRecyclerView;
import com.obmeren.pdf.function.sign.HistorySignVM;

/**
 * Binding of layout fragment_history_sign as the signature-history screen uses it: the cancel and
 * sign buttons, the list of signatures under the top bar, and the screen's view model and click
 * listener as variables.
 */
public abstract class FragmentHistorySignBinding extends ViewDataBinding {
    public final ImageView cancelButton;
    public final ImageView signButton;
    public final SlideRecyclerView listView;
    public final FrameLayout topBar;
    public HistorySignVM viewModel;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its table of observed fields by it.
     */
    protected FragmentHistorySignBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView cancelButton, ImageView signButton, SlideRecyclerView listView, FrameLayout topBar) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.signButton = signButton;
        this.listView = listView;
        this.topBar = topBar;
    }

    public abstract void setViewModel(HistorySignVM viewModel);

    /** The screen that handles the cancel and sign clicks. */
    public abstract void setClickListener(HistorySignFragment clickListener);
}
