/*
 * Declares a single accessor for an object's title.
 */
package unnamed;

public interface HasTitle {
    String getTitle();
}
