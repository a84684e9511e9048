/*
 * Runnable that holds an action request, a dispatcher and a media period id. When run, it passes
 * the request's inner request and the id to the dispatcher, so the dispatch happens on whichever
 * thread runs it.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final ActionDispatcher.ActionRequest entry;
    /**
     * Holds the dispatcher, not a result.
     */
    public final ActionDispatcher result;
    /**
     * Holds the media period id given to dispatch.
     */
    public final MediaPeriodIds.MediaPeriodId dispatcher;

    @Override
    public void run() {
        ActionDispatcher.ActionRequest actionRequest = entry;
        ActionDispatcher actionDispatcher = result;
        MediaPeriodIds.MediaPeriodId id = dispatcher;
        actionDispatcher.dispatch(actionRequest.request, id);
    }

    public DispatchTask(ActionDispatcher.ActionRequest actionRequest, ActionDispatcher actionDispatcher, MediaPeriodIds.MediaPeriodId mediaPeriodId) {
        this.entry = actionRequest;
        this.result = actionDispatcher;
        this.dispatcher = mediaPeriodId;
    }
}
