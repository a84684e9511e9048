/*
 * Holds one DOM Node, checked to be non-null through Preconditions before it is stored.
 */
package unnamed;

import com.mopub.common.Preconditions;

import org.w3c.dom.Node;

public class NodeHolder {
    public final Node node;

    public NodeHolder(Node paramNode)
    {
        Preconditions.checkNotNull(paramNode);
        this.node = paramNode;
    }
}
