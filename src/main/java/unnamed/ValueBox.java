/*
 * Holds two public, mutable values of the same type parameter.
 */
package unnamed;

public class ValueBox<T> {
    public T first;
    public T second;
}
