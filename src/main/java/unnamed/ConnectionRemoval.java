/*
 * Runnable that removes a browser connection once its callbacks are dropped.
 */
package unnamed;

import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

public class ConnectionRemoval implements Runnable {
    public final MediaBrowserServiceCompat.ue17 connection;
    public final MediaBrowserServiceCompat.ue21 callbacks;

    public ConnectionRemoval(MediaBrowserServiceCompat.ue17 connection, MediaBrowserServiceCompat.ue21 callbacks) {
        this.connection = connection;
        this.callbacks = callbacks;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The callbacks' binder is the key under which the service stores the connection.
        IBinder binder = ((MediaBrowserServiceCompat.ue2d) callbacks).ว();
        MediaBrowserServiceCompat.ue2e remove = connection.this$0.ท.remove(binder);
        // The removed entry is also its binder's death recipient, so it is unlinked. Flag 0 is
        // passed to unlinkToDeath. If nothing was stored for that binder, nothing happens.
        if (remove != null) {
            ((MediaBrowserServiceCompat.ue2d) remove.ด).ว().unlinkToDeath(remove, 0);
        }
    }
}
