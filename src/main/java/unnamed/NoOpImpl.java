/*
 * Implements Sink but declares no members of its own.
 */
package unnamed;

public class NoOpImpl implements Sink {
}
