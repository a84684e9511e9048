/*
 * Final type whose constructor takes a name, a string array and an int mode.
 */
package unnamed;

public final class AttributeSpec {
    public AttributeSpec(String name, String[] value, int mode) {
    }
}
