/*
 * Tracks one in-flight request. It holds the client, that client's session id, a listener, and
 * volatile fields for the running future, its callback and a cancel flag.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class PendingRequest {
    public final RequestClient client;
    public RequestListener listener;
    public final String sessionId;
    public volatile Future future = null;
    public volatile RequestCallback callback = null;
    public volatile AtomicBoolean cancelled = new AtomicBoolean(false);

    public PendingRequest(RequestClient client, RequestListener listener) {
        this.client = client;
        // The session id is read once here, so later changes to the client do not reach this
        // request.
        this.sessionId = client.sessionId;
        this.listener = listener;
    }

    /**
     * Interrupts the future if it is running and drops the reference. A second call does nothing.
     * The cancelled flag is not changed here.
     */
    public void cancel() {
        Future future = this.future;
        if (future != null) {
            future.cancel(true);
            this.future = null;
        }
    }
}
