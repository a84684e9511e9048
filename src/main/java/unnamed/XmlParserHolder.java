package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds a public, mutable XmlPullParser field that starts out null.
 */
public final class XmlParserHolder {
    public XmlPullParser parser;

    public XmlParserHolder(XmlSource source) {
    }
}
