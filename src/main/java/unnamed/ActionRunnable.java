/*
 * Captures a request with its dispatcher, options and listener so that run, on whatever thread
 * executes it, replays them as one dispatch call.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final ActionDispatcher.ActionRequest task;
    public final ActionDispatcher owner;
    public final ActionDispatcher.ActionOptions options;
    public final ActionDispatcher.ActionListener listener;
    
    public ActionRunnable(ActionDispatcher.ActionRequest request, ActionDispatcher requestQueue, ActionDispatcher.ActionOptions options, ActionDispatcher.ActionListener listener) {
        task = request;
        owner = requestQueue;
        this.options = options;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // Only the request's source and payload fields reach dispatch.
        owner.dispatch(task.source, task.payload, options, listener);
    }
}
