/*
 * Implements AppListener with no members of its own.
 */
package unnamed;

public final class DefaultListener implements AppListener {

}
