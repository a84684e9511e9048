/*
 * Interface with no methods; EMPTY is one shared anonymous instance.
 */
package unnamed;

public interface EmptyCallback {
    EmptyCallback EMPTY = new EmptyCallback() {
    };
}
