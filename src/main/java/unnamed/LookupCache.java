/*
 * Pairs an atomically swapped current ClassKey with an IndexedMap of class lists per ClassKey.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class LookupCache {
    public final AtomicReference<ClassKey> currentKey = new AtomicReference<>();
    public final IndexedMap<ClassKey, List<Class<?>>> cache = new IndexedMap<>();
}
