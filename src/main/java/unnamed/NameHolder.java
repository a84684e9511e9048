/*
 * Immutable holder of one name string, fixed at construction.
 */
package unnamed;

public class NameHolder {

    public final String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
