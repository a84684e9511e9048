/*
 * Pairs a name with a WorkData value; both fields are final.
 */
package unnamed;

public class NamedValue {
    public final String name;
    public final WorkData value;

    public NamedValue(String name, WorkData value) {
        this.name = name;
        this.value = value;
    }
}
