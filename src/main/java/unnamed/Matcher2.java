/*
 * Single-method predicate that reports whether a given object matches.
 */
package unnamed;

public interface Matcher2 {
    boolean test(Object obj);
}
