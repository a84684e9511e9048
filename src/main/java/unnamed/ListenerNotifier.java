/*
 * Runnable that reads the owner's callbacks at run time, not construction, and reports an ad shown
 * event, doing nothing when none are set.
 */
package unnamed;

public class ListenerNotifier implements Runnable {
    public final ListenerHolder owner;

    public ListenerNotifier(ListenerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewCallbacks callback = owner.callbacks;
        if (callback != null) {
            callback.onAdShown();
        }
    }
}
