/*
 * Single-method factory that builds an object from one argument.
 */
package unnamed;

public interface ObjectFactory {
    Object newInstance(Object argument);
}
