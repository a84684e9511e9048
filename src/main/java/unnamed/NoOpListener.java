package unnamed;

/**
 * Empty implementation of {@link Module}.
 */
public class NoOpListener implements Module {
}
