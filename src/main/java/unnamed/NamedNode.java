/*
 * Contract for a node that reports a name and is handed two lists of nodes to work on.
 */
package unnamed;

import java.util.List;

public interface NamedNode {
    String getName();
    void resolveDependencies(List<NamedNode> list, List<NamedNode> list2);
}
