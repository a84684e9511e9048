/*
 * Handles the Play Store billing service binding or dropping. On bind it wraps the binder and
 * asks, on the client's pool threads, which product types and which acknowledgement level the
 * service supports. Then, on the main thread, it either stores the service and marks the client
 * CONNECTED or marks it DISCONNECTED, and only after that tells the listener the setup result. On
 * unbind it clears the client's service so isReady fails.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.vending.billing.IInAppBillingService;

/**
 * The client's connection to the Play Store billing service. Once bound, it asks the service
 * which product types it sells and then tells {@code listener} whether billing is set up.
 */
public final class BillingServiceConnection implements ServiceConnection {
    public final BillingClientImpl client;
    public final BillingClientStateListener listener;

    public BillingServiceConnection(BillingClientImpl client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        final IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
        // Without a usable interface, billing is reported unavailable and no call is made.
        if (service == null) {
            client.state = BillingClientImpl.DISCONNECTED;
            listener.onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
            return;
        }
        if (client.executeAsync(() -> {
            String packageName = client.context.getPackageName();
            BillingResult result;
            try {
                // An answer of 0 means supported. Subs and inapp are asked at API 3, and
                // acknowledgement is asked as subs support at API 9.
                int subs = service.isBillingSupported(BillingClientImpl.API_VERSION, packageName, "subs");
                int inApp = service.isBillingSupported(BillingClientImpl.API_VERSION, packageName, "inapp");
                client.subscriptionsSupported = subs == 0;
                client.acknowledgeSupported =
                        service.isBillingSupported(BillingClientImpl.ACKNOWLEDGE_API_VERSION, packageName, "subs") == 0;
                // Either product type is enough: for example, subs 3 with inapp 0 gives OK while
                // subscriptionsSupported is false.
                result = subs == 0 || inApp == 0 ? BillingResults.OK : BillingResults.BILLING_UNAVAILABLE;
            } catch (RuntimeException e) {
                result = BillingResults.SERVICE_DISCONNECTED;
            }
            final BillingResult setup = result;
            // The service and state are published on the main thread only after the checks, so
            // isReady stays false until the listener hears OK.
            client.postToMain(() -> {
                if (setup.getResponseCode() == 0) {
                    client.service = service;
                    client.state = BillingClientImpl.CONNECTED;
                } else {
                    client.state = BillingClientImpl.DISCONNECTED;
                }
                listener.onBillingSetupFinished(setup);
            });
            return null;
        }, 30000L, () -> {
            client.state = BillingClientImpl.DISCONNECTED;
            listener.onBillingSetupFinished(BillingResults.SERVICE_TIMEOUT);
        }) == null) {
            // The checks never started, and the result depends on the client's current state, as
            // nullFutureResult maps it.
            listener.onBillingSetupFinished(client.nullFutureResult());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the service makes isReady false for every later call until a new bind succeeds.
        client.service = null;
        client.state = BillingClientImpl.DISCONNECTED;
        listener.onBillingServiceDisconnected();
    }
}
