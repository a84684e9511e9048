/*
 * Asks the remote module service to cancel downloads for a list of module names. run() wraps each
 * name in its own Bundle under the key "module_name" and sends the list in one call. The call also
 * carries the session manager's package name, a session id and a SessionCallback built from the
 * manager and the callback. The result then reaches the callback through that SessionCallback.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CancelDownloadsTask extends ServiceRequest {
    public final ModuleSessionManager sessionManager;
    public final TaskSource callback;

    /**
     * Raw list; run() casts each element to String.
     */
    public final List moduleNames;

    public CancelDownloadsTask(ModuleSessionManager sessionManager, TaskSource task, List moduleNames, TaskSource callback) {
        super(task);
        this.sessionManager = sessionManager;
        this.moduleNames = moduleNames;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Collection strings = moduleNames;
        // Sized to the number of names and filled in the same order; an empty list of names still
        // makes the remote call, with no bundles.
        ArrayList<Bundle> modules = new ArrayList<>(strings.size());
        Iterator iterator = strings.iterator();

        while (iterator.hasNext()) {
            // A non-String element throws ClassCastException here, before any remote call is made.
            String moduleName = (String) iterator.next();
            Bundle bundle = new Bundle();
            bundle.putString("module_name", moduleName);
            modules.add(bundle);
        }

        // A RemoteException is logged and fails callback.
        try {
            this.sessionManager.remote.service.cancelDownloads(this.sessionManager.packageName, modules, ModuleSessionManager.getSessionId(), new SessionCallback<>(this.sessionManager, callback, (byte[]) null));
        } catch (RemoteException e) {
            ModuleSessionManager.LOGGER.logError(e, "cancelDownloads(%s)", moduleNames);
            this.callback.fail(new RuntimeException(e));
        }
    }
}
