/*
 * Single-method callback that receives a result of type T through accept.
 */
package unnamed;

public interface ResultCallback2<T> {
    void accept(T result);
}
