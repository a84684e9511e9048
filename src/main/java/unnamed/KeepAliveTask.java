/*
 * Service request that sends a keep-alive for the session's id over its remote binder, along with
 * a token from a static getter and a binder callback built from the session and callback.
 */
package unnamed;

import android.os.RemoteException;

public final class KeepAliveTask extends ServiceRequest {
    public final ModuleSessionManager service;
    public final TaskSource callback;

    @Override
    public final void execute() {
        try {
            ModuleSessionManager session = this.service;
            session.binder.remote.keepAlive(session.sessionId, ModuleSessionManager.getKeepAliveToken(), new ServiceBinderCallback(this.service, this.callback));
        } catch (RemoteException e) {
            // A RemoteException is logged and fails the callback.
            ModuleSessionManager.logger.error(e, "keepAlive");
            this.callback.fail(new RuntimeException(e));
        }
    }

    public KeepAliveTask(ModuleSessionManager session, TaskSource requester, TaskSource callback) {
        // The requester goes to the base request; the callback is handed to ServiceBinderCallback
        // and is also failed directly on RemoteException.
        super(requester);
        this.service = session;
        this.callback = callback;
    }
}
