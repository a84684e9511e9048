/*
 * Supplier that builds one of two objects from four other suppliers, chosen by which constructor
 * made it. Each get() call constructs a new instance, reading some dependencies from their
 * suppliers at once and passing others wrapped.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ProviderFactory implements ValueSupplier2 {
    public final ValueSupplier2 firstProvider;
    public final ValueSupplier2 secondProvider;
    public final ValueSupplier2 thirdProvider;
    public final ValueSupplier2 fourthProvider;
    /**
     * Set to 0 by the four-argument constructor and to 1 by the byte[] one; get() builds a
     * SplitManagerImpl for any value other than 0.
     */
    public final int variant;

    // The unused byte[] only tells this overload apart from the other one
    public ProviderFactory (ValueSupplier2<AppInfoProvider> provider1, ValueSupplier2<SplitService> provider2,
                             ValueSupplier2<CacheStore> provider3, ValueSupplier2<ExecutorProvider> provider4, byte[] unused) {
        this.variant = 1;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
    }

    public ProviderFactory (ValueSupplier2<AppInfoProvider> provider1, ValueSupplier2<SplitService> provider,
                             ValueSupplier2<ExecutorProvider> provider3, ValueSupplier2<Executor> provider4) {
        this.variant = 0;
        this.firstProvider = provider1;
        this.secondProvider = provider;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
    }


    @Override
    public final Object get() {
        switch (this.variant) {
            // Variant 0 reads the first and third suppliers now and passes the second and fourth
            // through ProviderUtil.wrapProvider.
            case 0: return new ClockSource( (AppInfoProvider) firstProvider.get(),
                    ProviderUtil.wrapProvider(secondProvider), (ExecutorProvider) thirdProvider.get(),
                    ProviderUtil.wrapProvider(fourthProvider));

            // Variant 1 instead reads the first and fourth suppliers now and wraps the second and
            // third.
            default: return new SplitManagerImpl( (AppInfoProvider) firstProvider.get(),
                    ProviderUtil.wrapProvider(secondProvider), ProviderUtil.wrapProvider(thirdProvider),
                    (ExecutorProvider) fourthProvider.get());
        }
    }
}
