/*
 * Data binding for a layout with a ConstraintLayout root and a fragment_container child. The
 * public constructor resolves views through ท with viewIdToIndex into a two-slot array and hands
 * slot 1 to the superclass as a FrameLayout. mDirtyFlags tracks pending work: the constructor sets
 * it to 1 and then calls ษ, ส reports whether it is non-zero, and ฮ clears it, each under a lock
 * on the instance.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import pdf.document.scanner.R;

public class FragmentContainerBinding extends ContainerLayoutBinding {
    public long mDirtyFlags;
    public static final SparseIntArray viewIdToIndex;
    public final ConstraintLayout rootLayout;

    static {
        viewIdToIndex = new SparseIntArray();
        // Slot 1 is the container; slot 0 holds the root view.
        viewIdToIndex.put(R.id.fragment_container, 1);
    }
    public FragmentContainerBinding(BindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ท(bindingComponent, root, 2, viewIdToIndex));
    }
    private FragmentContainerBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1]);
        // Reset to 1 under the lock below, marking a single pending bind before ษ runs.
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The tag links the root view back to this binding object.
        root.setTag(androidx.databinding.library.R.id.dataBinding, (Object)this);
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.ษ();
    }
    @Override
    public boolean ส() {
        FragmentContainerBinding fragmentContainerBinding = this;
        synchronized (fragmentContainerBinding) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public boolean ม(int localFieldId, Object object, int fieldId) {
        // Always false, because this layout has no observed fields to react to.
        return false;
    }
    @Override
    public void ฮ() {
        FragmentContainerBinding fragmentContainerBinding = this;
        synchronized (fragmentContainerBinding) {
            this.mDirtyFlags = 0;
        }
    }
}
