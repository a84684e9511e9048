/*
 * Supplies the Context held by a ContextHolder, reading the holder's field again on each get() and
 * throwing NullPointerException with a fixed message when it is null.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class ContextProvider implements ValueSupplier2<Context> {
    public final ContextHolder contextHolder;

    public ContextProvider(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override
    public final Context get() {
        return (Context) Objects.requireNonNull(contextHolder.context, "Cannot return null from a non-@Nullable @Provides method");
    }
}
