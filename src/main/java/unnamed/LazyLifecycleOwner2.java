/*
 * Exposes a Lifecycle that it never stores: each getLifecycle() call invokes the ValueProvider
 * again and casts its result to Lifecycle.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * A {@link LifecycleOwner} that delegates every call to a lifecycleProvider.
 */
public final class LazyLifecycleOwner2 implements LifecycleOwner {

    public final ValueProvider lifecycleProvider;

    public LazyLifecycleOwner2(ValueProvider lifecycleProvider) {
        super();
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public Lifecycle getLifecycle() {
        return (Lifecycle) this.lifecycleProvider.invoke();
    }
}
