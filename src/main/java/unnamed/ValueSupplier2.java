/*
 * Supplies a value of type T on each call to get.
 */
package unnamed;

public interface ValueSupplier2<T> {
  public T get();
}
