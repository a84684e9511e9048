/*
 * Runnable that copies the owner's pending and active camera sessions under its lock, then calls
 * onClosed on each one.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;

public final class CallbackNotifier implements Runnable {

    public final SessionRegistry.DeviceStateCallback callback;

    public CallbackNotifier(SessionRegistry.DeviceStateCallback deviceStateCallback) {
        this.callback = deviceStateCallback;
    }

    public final void run() {
        SessionRegistry.DeviceStateCallback deviceStateCallback = this.callback;
        Objects.requireNonNull(deviceStateCallback);
        // The LinkedHashSet keeps pending sessions first, in insertion order, and drops a session
        // found in both collections, so each session gets one call.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        // Only the copy is made under the lock; the callbacks run after it is released.
        synchronized (deviceStateCallback.owner.lock) {
            linkedHashSet.addAll(new LinkedHashSet(deviceStateCallback.owner.pendingSessions));
            linkedHashSet.addAll(new LinkedHashSet(deviceStateCallback.owner.activeSessions));
        }
        // Tell every pending and active session that it has been closed
        Iterator it = linkedHashSet.iterator();
        while (it.hasNext()) {
            CameraSession cameraSession = (CameraSession) it.next();
            cameraSession.getStateCallback().onClosed(cameraSession);
        }
    }
}
