/*
 * Either default method returns the other, so an implementor overrides one of them to give the
 * key.
 */
package unnamed;

/**
 * A source of install attribution (Kochava "ko", AppsFlyer "af"), known by its key. Implementors
 * name the key by either method.
 */
public interface AttributionSource {
    default String getKey() {
        return getSourceName();
    }

    default String getSourceName() {
        return getKey();
    }
}
