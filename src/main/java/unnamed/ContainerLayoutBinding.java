/*
 * Every ViewDataBinding hook here is a final forward to a method with a one-letter name, so
 * subclasses shape the binding only through ส, ม, ฮ and ษ. The constructor hands the component and
 * root to ViewDataBinding and keeps the container frame. The static ท returns the view array that
 * ViewDataBinding.mapBindings builds from the root.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding of a layout that holds one fragment container and binds no variables. The
 * binding's steps go by the names its subclass gives them: ส has pending bindings, ม a field
 * changed, ฮ execute the bindings, ษ request a rebind.
 */
public abstract class ContainerLayoutBinding extends ViewDataBinding {
    public final FrameLayout fragmentContainer;

    protected ContainerLayoutBinding(BindingComponent bindingComponent, View root, int localFieldCount,
            FrameLayout fragmentContainer) {
        // Casting to Object selects the ViewDataBinding constructor overload that accepts any
        // component object rather than a typed DataBindingComponent.
        super((Object) bindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * The root's views that the binding keeps, numberOfBindings of them: each view tagged
     * "layout/..._N" or "binding_N" at index N, and each view whose id viewsWithIds lists at the
     * index given there.
     */
    protected static Object[] ท(BindingComponent bindingComponent, View root, int numberOfBindings,
            SparseIntArray viewsWithIds) {
        // The null argument passes no included-layout description, so views are placed only by
        // their tags and by the viewsWithIds map.
        return mapBindings((DataBindingComponent) bindingComponent, root, numberOfBindings, null, viewsWithIds);
    }

    public abstract boolean ส();

    /**
     * The boolean result follows ViewDataBinding's rule: true means the changed field needs a
     * rebind, and false means the change is ignored.
     */
    public abstract boolean ม(int localFieldId, Object object, int fieldId);

    public abstract void ฮ();

    protected void ษ() {
        // requestRebind schedules executeBindings for a later frame instead of running it at once,
        // so several requests in a row give one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return ส();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return ม(localFieldId, object, fieldId);
    }

    @Override
    protected void executeBindings() {
        ฮ();
    }

    /** Nothing is bound, so all there is to redo is the pass itself. */
    @Override
    public void invalidateAll() {
        // No dirty flags are set here, so what invalidateAll does is exactly what ษ does; a
        // subclass that overrides ษ changes this as well.
        ษ();
    }

    /** The layout has no variables. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false reports every variable id as not accepted, including ids another layout
        // of the same name would take.
        return false;
    }
}
