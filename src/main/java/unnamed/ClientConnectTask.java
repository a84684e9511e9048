/*
 * Registers a media browser client connection on the service side. It replaces any record held for
 * the client's callback binder, consumes the pending connection records with the same uid, and
 * links the new record to the binder's death. When the caller gave an empty package name or a pid
 * of 0 or less, the package and pid come from a matching pending record instead.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.media.MediaBrowserServiceCompat;

import java.util.Iterator;

public class ClientConnectTask implements Runnable {
    public final MediaBrowserServiceCompat.ServiceBinderImpl serviceBinder;
    public final String packageName;
    public final MediaBrowserServiceCompat.ServiceCallbacks callbacks;
    public final Bundle rootHints;
    public final int uid, pid;

    public ClientConnectTask(MediaBrowserServiceCompat.ServiceBinderImpl serviceBinder, MediaBrowserServiceCompat.ServiceCallbacks callbacks, int uid, String packageName, int pid, Bundle rootHints) {
        this.serviceBinder = serviceBinder;
        this.callbacks = callbacks;
        this.uid = uid;
        this.packageName = packageName;
        this.pid = pid;
        this.rootHints = rootHints;
    }

    @Override
    public void run() {
        final IBinder b = ((MediaBrowserServiceCompat.ServiceCallbacksCompat) callbacks).asBinder();
        serviceBinder.this$0.mConnections.remove(b);
        MediaBrowserServiceCompat.ConnectionRecord newConnection = null;
        for (Iterator<MediaBrowserServiceCompat.ConnectionRecord> iter = serviceBinder.this$0.mPendingConnections.iterator(); iter.hasNext();) {
            final MediaBrowserServiceCompat.ConnectionRecord con = iter.next();
            if (con.uid == uid) {
                // Example: uid 1000 with an empty packageName and pid 0 takes pkg and pid from a
                // pending record of uid 1000, while a real name with pid 42 only removes that
                // pending record. If several pending records match, the last one builds the
                // record.
                if (TextUtils.isEmpty(packageName) || pid <= 0) {
                    newConnection = serviceBinder.this$0.new ConnectionRecord(con.pkg, con.pid, con.uid, rootHints, callbacks);
                }
                iter.remove();
            }
        }
        if (newConnection == null) {
            newConnection = serviceBinder.this$0.new ConnectionRecord(packageName, pid, uid, rootHints, callbacks);
        }
        serviceBinder.this$0.mConnections.put(b, newConnection);
        try {
            // Linking registers the record as the binder's death recipient, so the record is
            // notified when the client process dies.
            b.linkToDeath(newConnection, 0);
        } catch (RemoteException e) {
            // The client binder is already dead; nothing to link to.
        }
    }
}
