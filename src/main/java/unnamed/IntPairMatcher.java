/*
 * Predicate over two ints that returns whether the pair matches.
 */
package unnamed;

public interface IntPairMatcher {
    boolean matches(int left, int right);
}
