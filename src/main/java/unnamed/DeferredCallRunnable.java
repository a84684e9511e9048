/*
 * Captures an ActionRequest, its ActionDispatcher and a listener so that dispatching can be
 * deferred to whoever runs this Runnable. run passes the request's action and payload, together
 * with the stored callback, to owner.dispatch.
 */
package unnamed;

public final class DeferredCallRunnable implements Runnable {
    public final ActionDispatcher.ActionListener callback;
    public final ActionDispatcher owner;
    public final ActionDispatcher.ActionRequest args;

    public DeferredCallRunnable(ActionDispatcher.ActionRequest args, ActionDispatcher owner, ActionDispatcher.ActionListener callback) {
        this.args = args;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        ActionDispatcher.ActionRequest request = this.args;
        ActionDispatcher owner = this.owner;
        owner.dispatch(request.action, request.payload, callback);
    }
}
