package unnamed;

/**
 * Supplies one value of T on each get() call.
 */
public interface Provider<T> {
    T get();

}
