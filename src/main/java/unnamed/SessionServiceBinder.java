/*
 * Binds clients to a media2 session service. onBind requires the service to be set and the intent
 * action to name either the media2 session service or the legacy media browser service, and for
 * the media2 action it returns the callback handler as the binder. The service and callback fields
 * are read under one shared lock. SessionCallbackHandler holds the binder only weakly, posts on
 * the service's main looper and uses the shared ConnectionRegistry; close detaches the reference
 * and the pending work.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.media2.session.MediaSession;
import androidx.media2.session.MediaSessionService;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SessionServiceBinder implements MediaSessionService.MediaSessionServiceImpl {
    /**
     * Guards every read of service and callback.
     */
    public final Object lock = new Object();
    public MediaSessionService service;
    public SessionCallbackHandler callback;
    public Map<String, MediaSession> sessions = new IndexedMap<>();
    public MediaNotificationProvider serviceHelper;

    @Override
    public IBinder onBind(Intent intent) {
        // With no service there is no binding, whatever the action.
        MediaSessionService service = this.getService();
        if (service == null) {
            return null;
        }
        String action = intent.getAction();
        if (!action.equals("androidx.media2.session.MediaSessionService")) {
            if (!action.equals("android.media.browse.MediaBrowserService")) {
                return null;
            }
            // For the browser action the service is asked for a session for a controller built
            // from this fixed key, and no session means no binder.
            ConnectionRegistry.ConnectionKey connectionKey = new ConnectionRegistry.ConnectionKey("android.media.browse.MediaBrowserService", 0, 0);
            if (service.onGetSession(new MediaSession.ControllerInfo(connectionKey, false, null)) == null) {
                return null;
            }
            synchronized (this.lock) {
                throw null;
            }
        }
        return this.getBinder();
    }

    public MediaSessionService getService() {
        synchronized (this.lock) {
            return this.service;
        }
    }


    /**
     * Null until a handler is set; the IBinder return type means the handler is an IBinder through
     * its stub base.
     */
    public IBinder getBinder() {
        synchronized (this.lock) {
            SessionCallbackHandler callback = this.callback;
            return callback != null ? callback : null;
        }
    }

    public static final class SessionCallbackHandler extends MediaSessionServiceStub implements AutoCloseable {
        /**
         * A weak reference, so a live handler does not keep the binder reachable.
         */
        public final WeakReference<SessionServiceBinder> serviceRef;
        public final Handler handler;
        public final ConnectionRegistry controller;

        public SessionCallbackHandler(SessionServiceBinder service) {
            serviceRef = new WeakReference<>(service);
            handler = new Handler(service.getService().getMainLooper());
            Context context = service.getService();
            if (context == null) {
                throw new IllegalArgumentException("context cannot be null");
            }
            ConnectionRegistry registry;
            // Creates the shared registry once from the application context, under its lock so
            // that handlers built at the same time share one instance.
            synchronized (ConnectionRegistry.LOCK) {
                if (ConnectionRegistry.instance == null) {
                    ConnectionRegistry.instance = new ConnectionRegistry(context.getApplicationContext());
                }
                registry = ConnectionRegistry.instance;
            }
            controller = registry;
        }

        @Override
        public void close() {
            serviceRef.clear();
            handler.removeCallbacksAndMessages(null);
        }
    }
}
