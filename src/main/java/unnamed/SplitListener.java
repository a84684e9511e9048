/*
 * Callback interface with two events: a state change carrying a StateResult, and completion.
 */
package unnamed;

public interface SplitListener {
    void onFinished();

    void onStateChanged(StateResult result);
}
