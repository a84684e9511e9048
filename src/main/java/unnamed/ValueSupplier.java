/*
 * Interface with one method that returns a value of type T when called.
 */
package unnamed;

public interface ValueSupplier<T> {
    T get();
}
