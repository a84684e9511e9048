/*
 * Stores the given completer in the session's completer field and returns a label built from the
 * session's string form.
 */
package unnamed;

public final class StartStreamingFutureCallback implements ThrowingTask {

    public final DeferrableSurface2 session;

    public StartStreamingFutureCallback(DeferrableSurface2 deferrableSurface2) {
        this.session = deferrableSurface2;
    }

    public final Object run(CallbackCompleter callbackCompleter) {
        this.session.completer = callbackCompleter;
        return "StartStreamingFuture[session=" + this.session + "]";
    }
}
