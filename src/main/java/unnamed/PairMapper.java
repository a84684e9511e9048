/*
 * Generic interface over types T and V that declares no methods.
 */
package unnamed;

public interface PairMapper<T, V> {
}
