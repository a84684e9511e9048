/*
 * Exposes a single read-only accessor returning a value of type T.
 */
package unnamed;

public interface ValueHolder2<T> {
    T getValue();
}
