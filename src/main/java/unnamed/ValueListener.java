package unnamed;

/**
 * A party that listens for values of type T; {@link ListenerRegistry2} adds and removes it.
 * The tasks of {@link PriorityTaskExecutor} are such parties.
 */
public interface ValueListener<T> {
}
