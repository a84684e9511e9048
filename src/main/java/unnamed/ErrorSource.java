/*
 * Contract for errors that report a numeric source and a string form.
 */
package unnamed;

public interface ErrorSource {
    public int getSource();

    public String asString();
}
