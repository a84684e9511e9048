package unnamed;

/**
 * Supplies an instance of {@code T}.
 */
public interface Provider2<T> {
    /**
     * Returns the instance.
     */
    T get();
}
