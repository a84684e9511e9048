/*
 * Joins BaseListener and NamedNode into one type and declares nothing of its own.
 */
package unnamed;

public interface CombinedListener extends BaseListener, NamedNode {
}
