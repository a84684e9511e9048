package unnamed;

/**
 * Holds a shared instance of this class.
 */
public class InstanceHolder {
    /**
     * Starts null and nothing here assigns it, so readers must handle null.
     */
    public static InstanceHolder instance;
}
