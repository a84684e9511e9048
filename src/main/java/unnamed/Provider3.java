/*
 * Supplies a value of type T on demand through a single no-argument get method.
 */
package unnamed;

public interface Provider3<T> {
  T get();
}
