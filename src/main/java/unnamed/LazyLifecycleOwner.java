/*
 * Adapts a Kotlin function to LifecycleOwner by invoking it on every getLifecycle call, so the
 * Lifecycle is resolved when asked for, not at construction.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;

public final class LazyLifecycleOwner implements LifecycleOwner {
    public final Function0<? extends Lifecycle> lifecycleProvider;

    public LazyLifecycleOwner(Function0<? extends Lifecycle> lc) {
        super();
        lifecycleProvider = lc;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycleProvider.invoke();
    }
}
