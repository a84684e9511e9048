/*
 * ServiceConnection that turns a bound service's binder into a TabsService, wraps it with the
 * component name in a TabsClient, and hands that to the subclass hook. Only the connect event is
 * handled here; subclasses still implement the disconnect callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ServiceConnectionCallback implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        TabsService service;
        // A null binder still reaches the hook, as a client wrapping a null service.
        if (iBinder == null) {
            service = null;
        } else {
            // Use the in-process interface when available, otherwise talk to the binder through a proxy
            IInterface localInterface = iBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            service = localInterface != null && localInterface instanceof TabsService
                    ? (TabsService) localInterface
                    : new TabsService.Stub.Proxy(iBinder);
        }
        onCustomTabsServiceConnected(componentName, new TabsClient(service, componentName) {});
    }

    public abstract void onCustomTabsServiceConnected(ComponentName componentName, TabsClient client);
}
