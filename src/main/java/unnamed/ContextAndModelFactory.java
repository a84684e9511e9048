/*
 * Builds a new DataProvider on each get call from a Context and an ImageConfigHolder drawn from
 * the two suppliers given at construction. Nothing is cached, so every call queries both suppliers
 * again and returns a separate instance.
 */
package unnamed;

import android.content.Context;

/**
 * Factory for {@link DataProvider}.
 **/
public final class ContextAndModelFactory implements ValueSupplier2<DataProvider> {

    public final ValueSupplier2<Context> contextProvider;
    public final ValueSupplier2<ImageConfigHolder> configProvider;

    public ContextAndModelFactory(ValueSupplier2<Context> contextProvider, ValueSupplier2<ImageConfigHolder> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final DataProvider get() {
        return new DataProvider(contextProvider.get(), configProvider.get());
    }

}
