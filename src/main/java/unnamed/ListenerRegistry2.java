/*
 * Contract for registering and unregistering ValueListener callbacks typed by T.
 */
package unnamed;

public interface ListenerRegistry2<T> {
    void removeListener(ValueListener<T> listener);

    void addListener(ValueListener<T> listener);
}
