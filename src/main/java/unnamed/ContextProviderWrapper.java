/*
 * Wraps a Context supplier so that get() fetches the Context through a ContextProvider cast and
 * returns it passed through ContextHolder.hold.
 */
package unnamed;

import android.content.Context;

public final class ContextProviderWrapper implements ValueSupplier2 {
    public final ValueSupplier2<Context> provider;

    public ContextProviderWrapper(ValueSupplier2<Context> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return ContextHolder.hold(((ContextProvider) this.provider).get());
    }
}
