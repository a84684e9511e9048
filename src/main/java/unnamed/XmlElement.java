package unnamed;

import org.w3c.dom.Node;

/**
 * An object representing an element in an XML document.
 */
public class XmlElement extends XmlNodeBase {

    /**
     * DOM element wrapper whose behaviour all comes from XmlNodeBase.
     */
    public XmlElement(Node node) {
        super(node);
    }
}
