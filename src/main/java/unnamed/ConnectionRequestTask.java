/*
 * Handles one incoming controller connection request for a media session service. It reaches the
 * service through the handler's serviceRef and stops early if the binder or service is gone.
 * Otherwise it builds a ControllerInfo whose allowed flag comes from the handler's checker, and
 * asks the service for a session. Whatever path is taken, the finally block reports result code 0
 * to the remote callback.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.media2.session.MediaSession;
import androidx.media2.session.MediaSessionService;

public class ConnectionRequestTask implements Runnable {
    public final SessionServiceBinder.SessionCallbackHandler controller;
    public final String packageName;
    public final int uid;
    public final int pid;
    public final Bundle extras;
    public final MediaControllerInterface resultCallback;

    public ConnectionRequestTask(SessionServiceBinder.SessionCallbackHandler sessionCallbackHandler,
                          String packageName,
                          int uid,
                          int pid,
                          Bundle extras,
                          MediaControllerInterface resultCallback) {
        this.controller = sessionCallbackHandler;
        this.packageName = packageName;
        this.uid = uid;
        this.pid = pid;
        this.extras = extras;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        try {
            // An early return here still runs the finally block, so the caller receives
            // onResult(0) even when the binder has already been released.
            SessionServiceBinder binder = controller.serviceRef.get();
            if (binder == null) {
                return;
            }

            MediaSessionService service = binder.getService();
            if (service == null) {
                return;
            }

            ConnectionRegistry.ConnectionKey connectionKey = new ConnectionRegistry.ConnectionKey(
                    packageName, uid, pid);
            // The key is built from the caller's package, uid and pid, and only its userInfo is
            // checked, so the decision depends on that identity alone and not on the extras.
            boolean allowed = controller.controller.checker.isAllowedController(connectionKey.userInfo);
            // ControllerInfo combines the key, the permission result and the caller's extras, and
            // is the only argument onGetSession sees.
            MediaSession.ControllerInfo controllerInfo =
                    new MediaSession.ControllerInfo(connectionKey, allowed, extras);

            String msg = "Handling incoming connection request from the controller=" + controllerInfo;
            try {
                if (service.onGetSession(controllerInfo) != null) {
                    // A returned session is not handled; the resulting exception is ignored below
                    throw null;

                } else {
                    String msg1 = "Rejecting incoming connection request from the controller="
                            + controllerInfo;
                }
            } catch (Exception e) {
            }
        } finally {
            try {
                // A RemoteException here means the remote caller can no longer be reached; it is
                // swallowed so the task ends quietly instead of failing the thread that ran it.
                resultCallback.onResult(0);
            } catch (RemoteException ignored) {
            }
        }
    }
}
