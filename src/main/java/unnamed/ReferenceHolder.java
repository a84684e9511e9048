/*
 * Generic type with an empty nested Entry class; neither declares any members.
 */
package unnamed;

public class ReferenceHolder<K, V> {

    public static class Entry<K, V> {
    }
}
