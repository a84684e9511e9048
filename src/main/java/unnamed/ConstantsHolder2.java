/*
 * Empty final class with no members, constants or behaviour.
 */
package unnamed;

public final class ConstantsHolder2 {
}
