package unnamed;

import android.os.RemoteException;

public final class KeepAliveTask extends ServiceRequest {
    public final ModuleSessionManager service;
    public final TaskSource callback;

    @Override
    public final void execute() {
        try {
            ModuleSessionManager session = this.service;
            // The callback is bound to this session and the given callback.
            session.binder.remote.keepAlive(session.sessionId, ModuleSessionManager.getKeepAliveToken(), new ServiceBinderCallback(this.service, this.callback));
        } catch (RemoteException e) {
            // A RemoteException is only logged; the callback is not told here.
            ModuleSessionManager.logger.error(e, "keepAlive");
        }
    }

    public KeepAliveTask(ModuleSessionManager session, TaskSource requester, TaskSource callback) {
        super(requester);
        this.service = session;
        this.callback = callback;
    }
}
