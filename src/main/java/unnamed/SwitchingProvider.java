/*
 * Hand-written provider that switches on an id fixed by which constructor overload was used. Id 0
 * returns the delegate's AppModule and rejects null. Ids 1 and 2 build a ServiceHolder or an
 * ImageConfigHolder from a Context, and any other id builds a PreferenceStore.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class SwitchingProvider implements ValueSupplier2 {
    public final int id;
    public final ValueSupplier2 delegate;

    @Override
    public final Object get() {
        int i = this.id;
        if (i == 0) {
            AppModule appModule = (AppModule) this.delegate.get();
            Objects.requireNonNull(appModule, "Cannot return null from a non-@Nullable @Provides method");
            return appModule;
        } else if (i == 1) {
            // Ids 1 and 2 cast the delegate to ContextSupplier, so those constructors need a
            // delegate of that type.
            Context context = ((ContextSupplier) this.delegate).get();
            return new ServiceHolder(context);
        } else if (i != 2) {
            Context context2 = (Context) this.delegate.get();
            return new PreferenceStore(context2);
        } else {
            Context context3 = ((ContextSupplier) this.delegate).get();
            return new ImageConfigHolder(context3);
        }
    }

    /**
     * The array parameters are never read; their types only pick the overload, and so the id. Id 1
     * comes from byte[], 2 from char[] and 3 from short[].
     */
    public SwitchingProvider(ValueSupplier2<Context> valueSupplier, byte[] bArr) {
        this.id = 1;
        this.delegate = valueSupplier;
    }

    public SwitchingProvider(ValueSupplier2<Context> valueSupplier, char[] cArr) {
        this.id = 2;
        this.delegate = valueSupplier;
    }

    public SwitchingProvider(ValueSupplier2<Context> valueSupplier, short[] sArr) {
        this.id = 3;
        this.delegate = valueSupplier;
    }

    public SwitchingProvider(ValueSupplier2<AppModule> valueSupplier) {
        this.id = 0;
        this.delegate = valueSupplier;
    }
}
