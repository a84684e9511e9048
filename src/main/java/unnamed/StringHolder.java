/*
 * Mutable holder for a single String value, which is null until assigned.
 */
package unnamed;

public final class StringHolder {
    public String value;
}
