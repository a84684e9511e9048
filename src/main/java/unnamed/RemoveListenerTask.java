/*
 * Runnable that unregisters one capture callback from the owner's registry by removing it from
 * both the callbacks and pendingCallbacks collections.
 */
package unnamed;

public final class RemoveListenerTask implements Runnable {

    public final AppConstants owner;
    public final CaptureCallback listener;

    public RemoveListenerTask(AppConstants owner, CaptureCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AppConstants.CallbackRegistry registry = owner.callbackRegistry;
        registry.callbacks.remove(listener);
        registry.pendingCallbacks.remove(listener);
    }
}
