/*
 * Namespace interface that holds an empty nested Marker interface with no methods.
 */
package unnamed;

public interface Markers {

    public static interface Marker {
    }
}
