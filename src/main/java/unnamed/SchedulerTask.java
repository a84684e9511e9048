/*
 * Runnable that holds one action request together with the options and listener meant for it, and
 * when run passes them to a dispatcher.
 */
package unnamed;

public final class SchedulerTask implements Runnable {
    public final ActionDispatcher.ActionRequest request;
    public final ActionDispatcher scheduler;
    public final ActionDispatcher.ActionOptions listener;
    public final ActionDispatcher.ActionListener callback;

    @Override
    public void run() {
        // Only the request's action and data go on to dispatch, not the request object itself.
        scheduler.dispatch(request.action, request.data, listener, callback);
    }

    public SchedulerTask(ActionDispatcher.ActionRequest request, ActionDispatcher scheduler, ActionDispatcher.ActionOptions listener, ActionDispatcher.ActionListener callback) {
        this.request = request;
        this.scheduler = scheduler;
        this.listener = listener;
        this.callback = callback;
    }
}
