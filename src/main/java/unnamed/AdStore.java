/*
 * Holds AdManager's objects by string key in insertion order; get and remove lock on the store and
 * answer null for a null key.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * AdManager's key-to-object store: loaded ads, ad holders and pending request builders.
 */
public final class AdStore {
    public final LinkedHashMap<String, Object> objects = new LinkedHashMap<>();

    public synchronized Object get(String key) {
        return key == null ? null : this.objects.get(key);
    }

    public synchronized Object remove(String key) {
        return key == null ? null : this.objects.remove(key);
    }
}
