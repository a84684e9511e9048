/*
 * Abstract fragment-manager contract. Subclasses supply the back-stack, lookup, state-saving and
 * transaction operations, while the base only keeps a lazily assigned state holder.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class FragmentManagerBase {
    /**
     * Public, so it can be replaced before the first getStateHolder call; while it is null the
     * default is used.
     */
    public StateHolder cachedState = null;
    /**
     * One shared default holder for every manager that is not given its own.
     */
    public static final StateHolder EMPTY = new StateHolder();

    public static abstract class Host {
    }

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    public abstract void addOnBackStackChangedListener(OnBackStackChangedListener listener);

    public abstract void attachHost(Host host, boolean z);

    public abstract boolean executePendingTransactions();

    public abstract Fragment findFragmentById(int i);

    public abstract Fragment findFragmentByTag(String str);

    public abstract int getBackStackEntryCount();

    public abstract List<Fragment> getFragments();

    public abstract PendingTransaction getLoaderManager();

    public abstract Fragment instantiateFragment(Bundle bundle, String key);

    public abstract boolean hasPendingActions();

    public abstract boolean isDestroyed();

    public abstract boolean isStateSaved();

    public abstract void popBackStack(String str, int i);

    public abstract boolean popBackStackByName(String str, int i);

    public abstract void popBackStackById(int i, int i2);

    public abstract void putFragment(Bundle bundle, String key, Fragment fragment);

    public abstract Fragment.SavedState saveFragmentState(Fragment fragment);

    /**
     * On first call with no holder set, assigns the shared EMPTY instance and then keeps returning
     * whatever cachedState holds.
     */
    public StateHolder getStateHolder() {
        if (this.cachedState == null) {
            this.cachedState = EMPTY;
        }
        return this.cachedState;
    }
}
