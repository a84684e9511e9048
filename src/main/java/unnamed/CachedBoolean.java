package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * <p>
 *     A cache for a boolean value.
 *     It is null until a value has been set.
 * </p>
 */
@Deprecated
public class CachedBoolean {
    /**
     * Static and shared by the whole process; null means no value has been stored yet.
     */
    public final static AtomicReference<Boolean> value = new AtomicReference<>(null);
}
