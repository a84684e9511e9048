/*
 * Delivers a loaded children list back to the MediaBrowserServiceCompat client that asked for it,
 * calling onLoadChildren on that connection's callbacks with the parent id, options and extras.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

public class MediaResultCallback extends MediaBrowserServiceCompat.Result {

    public final MediaBrowserServiceCompat service;
    public final MediaBrowserServiceCompat.ConnectionRecord callback;
    public final String parentId;
    public final Bundle options;
    public final Bundle extras;

    public MediaResultCallback(MediaBrowserServiceCompat service, Object debug, MediaBrowserServiceCompat.ConnectionRecord connection, String parentId, Bundle options, Bundle extras) {
        super(debug);
        this.service = service;
        this.callback = connection;
        this.parentId = parentId;
        this.options = options;
        this.extras = extras;
    }

    @Override
    public void onResultSent(Object result) {
        List list = (List) result;
        // If the connection now registered under the callbacks' binder is not this same record,
        // the result is dropped without being sent.
        if (service.mConnections.get(((MediaBrowserServiceCompat.ServiceCallbacksCompat) callback.callbacks).asBinder()) != callback) {
            if (MediaBrowserServiceCompat.DEBUG) {
                String pkg = callback.pkg;
                return;
            }
            return;
        }
        // With bit 1 of mFlags set, the list first goes through the service's applyOptions using
        // the request options; otherwise it is sent unchanged.
        List filtered = (mFlags & 1) != 0 ? service.applyOptions(list, options) : list;
        // A RemoteException from delivering to the client is caught here, so a failed send does
        // not escape onResultSent.
        try {
            ((MediaBrowserServiceCompat.ServiceCallbacksCompat) callback.callbacks).onLoadChildren(parentId, filtered, options, extras);
        } catch (RemoteException e) {
            String pkg = callback.pkg;
        }
    }
}
