/*
 * Mutable holder for one string value, which starts as an empty string.
 */
package unnamed;

public class TextHolder {

    public String value="";

    public TextHolder() {}

}
