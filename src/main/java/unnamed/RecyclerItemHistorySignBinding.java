/*
 * A data binding for a row with nothing to bind: no variable is accepted and no observed field is
 * tracked, so a rebind does no work.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout recycler_item_history_sign, one row of the signature list. The row binds no
 * variables yet; it keeps its root.
 */
public class RecyclerItemHistorySignBinding extends ViewDataBinding {
    public RecyclerItemHistorySignBinding(BindingComponent bindingComponent, View root) {
        // Zero observable local fields, which matches onFieldChange never reporting a change.
        super((Object) bindingComponent, root, 0);
        // The layout tag only told the mapper which layout this is.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // False tells the caller that this binding has no variable with that id.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
