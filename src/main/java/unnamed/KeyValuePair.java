/*
 * Immutable pair of two strings, fixed at construction; either may be null.
 */
package unnamed;

public class KeyValuePair {

    public final String key;
    public final String value;

    public KeyValuePair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

}
