/*
 * Makes one acknowledgement call on the billing service from whatever thread runs it, then hands
 * the BillingResult to the listener through client.postToMain.
 */
package unnamed;

import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.concurrent.Callable;

/** Tells the Play Store that a purchase was granted; the answer reaches the listener on the main thread. */
public final class AcknowledgePurchaseRunnable implements Callable<Void> {
    public final BillingClientImpl client;
    public final AcknowledgePurchaseParams params;
    public final AcknowledgePurchaseResponseListener listener;

    public AcknowledgePurchaseRunnable(BillingClientImpl client, AcknowledgePurchaseParams params,
                                       AcknowledgePurchaseResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingResult result;
        try {
            Bundle extras = new Bundle();
            extras.putString("playBillingLibraryVersion", client.libraryVersion);
            result = BillingClientImpl.resultOf(client.service.acknowledgePurchase(
                    BillingClientImpl.ACKNOWLEDGE_API_VERSION, client.context.getPackageName(),
                    params.getPurchaseToken(), extras));
        } catch (RuntimeException e) {
            // A runtime failure of the call is reported as a disconnected service, so the listener
            // still hears an answer.
            result = BillingResults.SERVICE_DISCONNECTED;
        }
        // A final copy, so the lambda can capture it.
        final BillingResult answer = result;
        client.postToMain(() -> listener.onAcknowledgePurchaseResponse(answer));
        // Callable<Void> has nothing to return.
        return null;
    }
}
