/*
 * Mutable name and value string pair with no validation.
 */
package unnamed;

public final class NameValuePair {

    public String name;
    public String value;
}
