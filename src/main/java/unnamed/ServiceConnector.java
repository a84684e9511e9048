/*
 * Queues bind and unbind work for an Android bound service on a background handler thread that is
 * shared by name. enqueue wraps each request in a BindRequest, and unbindService posts an
 * UnbindRequest. Both go through postToHandler, so every request for one thread name runs in
 * posting order on a single looper. The connector holds the service interface, connection, bound
 * flag, pending requests and a death recipient for the request classes to use.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceConnector<T extends IInterface> {
    /**
     * Shared by every connector: instances created with the same threadName post to one Handler
     * and so run serially on one thread.
     */
    public static final Map<String, Handler> handlers = new HashMap<>();
    public final Context context;
    public final TaskExecutor dispatcher;
    public final String threadName;
    public final Intent bindIntent;
    public final BinderFactory<T> binderFactory;
    public final List<ServiceRequest> pendingRequests = new ArrayList<>();
    public final WeakReference<ServiceListener> listener;
    /**
     * Built with this connector so the death callback can reach the connector's state when the
     * service process dies.
     */
    public final IBinder.DeathRecipient deathRecipient = new BinderDeathListener(this);
    public T service;
    public ServiceConnection connection;
    public boolean bound;

    public final void enqueue(ServiceRequest request) {
        // The request's token is passed with it so the bind step can pair the work with the
        // caller.
        postToHandler(new BindRequest(this, request.token, request));
    }

    public ServiceConnector(Context context, TaskExecutor dispatcher, String threadName, Intent bindIntent, BinderFactory<T> binderFactory) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.threadName = threadName;
        this.bindIntent = bindIntent;
        this.binderFactory = binderFactory;
        // The listener reference starts out holding null, so nothing is notified until it is
        // replaced.
        listener = new WeakReference<>(null);
    }

    public final void postToHandler(ServiceRequest request) {
        Handler handler;
        // The check and insert sit under the map lock, so two callers racing on a new name still
        // create one HandlerThread and not two.
        synchronized (handlers) {
            if (!handlers.containsKey(threadName)) {
                // The thread is started before getLooper is called, and it is never quit here, so
                // it lives as long as the process.
                HandlerThread handlerThread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                handlers.put(threadName, new Handler(handlerThread.getLooper()));
            }
            handler = handlers.get(threadName);
        }
        //noinspection ConstantConditions
        handler.post(request);
    }

    /**
     * Unbinding is posted like any other request, so it runs only after the work already queued on
     * the same thread.
     */
    public final void unbindService() {
        postToHandler(new UnbindRequest(this));
    }
}
