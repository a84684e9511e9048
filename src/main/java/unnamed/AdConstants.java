/*
 * Empty final class with no members, fields or behavior defined.
 */
package unnamed;

public final class AdConstants {
}
