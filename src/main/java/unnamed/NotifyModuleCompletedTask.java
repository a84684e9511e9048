/*
 * Sends a remote notice that one module of a session has finished: run packs the session id and
 * module name into a Bundle and hands it, with the manager's session key, a caller id and a
 * completion callback, to the manager's connected service. A RemoteException is logged rather than
 * rethrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class NotifyModuleCompletedTask extends ServiceRequest {
    public final ModuleSessionManager manager;
    public final int sessionId;
    public final String moduleName;
    public final TaskSource listener;
    public final int requestCode;

    public NotifyModuleCompletedTask(final ModuleSessionManager sessionManager,
            TaskSource taskSource, final int sessionId, final String moduleName,
            TaskSource listener, int requestCode) {
        // taskSource goes to ServiceRequest, while listener is kept separately for the completion
        // callback.
        super(taskSource);
        this.manager = sessionManager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sessionId);
            bundle.putString("module_name", moduleName);
            // The callback is built with the same session id, module name and request code used in
            // the request.
            manager.connection.service.notify(
                    manager.sessionKey,
                    bundle,
                    ModuleSessionManager.getCallerId(),
                    new ModuleCompletionCallback(manager, listener, sessionId, moduleName,
                            requestCode)
            );
        } catch (final RemoteException ex) {
            // The exception is swallowed here, so run returns normally.
            ModuleSessionManager.log.error(ex, "notifyModuleCompleted");
        }
    }
}
