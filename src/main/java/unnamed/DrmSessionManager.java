/*
 * Holds the state of a DRM session built on a MediaDrmBridge: handlers for provisioning and key
 * requests, a HandlerThread, the open count, the current session with its id and last error, and
 * listeners for DRM events. getError is the only member with logic, and it reports the stored
 * error just when the open count is exactly 1.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.media2.exoplayer.external.drm.DrmSession;

@TargetApi(18)
public class DrmSessionManager<T extends EmptyConstants> implements DrmSession<T> {

    public interface SessionCallback<T extends EmptyConstants> {
    }

    @SuppressLint("HandlerLeak")
    public class ProvisioningHandler extends Handler {
    }

    @SuppressLint("HandlerLeak")
    public class KeyRequestHandler extends Handler {
    }

    public MediaDrmBridge<T> provisioner;
    public DrmSessionManager<T>.KeyRequestHandler keyHandler;
    public DrmSessionManager<T>.ProvisioningHandler provisioningHandler;
    public MediaDrmBridge.Callback callback;

    public int state;
    public int openCount;
    public T currentSession;
    public HandlerThread handlerThread;
    public SessionCallback<T> sessionReference;
    public DrmSessionException lastError;

    public EventDispatcher<DrmEventListener> listeners;
    public MediaDrmBridge.KeyRequest keyRequestRecord;
    public byte[] sessionId;

    /**
     * Any open count other than 1, such as 0 or 2, gives null even when lastError is set.
     */
    public final DrmSessionException getError() {
        return openCount == 1 ? lastError : null;
    }

}
