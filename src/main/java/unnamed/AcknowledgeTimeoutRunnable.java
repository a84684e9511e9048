/*
 * Reports a fixed SERVICE_TIMEOUT result to an acknowledgement listener when run, on whichever
 * thread calls run.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

/** Tells the listener that the Play Store did not answer an acknowledgement in time. */
public final class AcknowledgeTimeoutRunnable implements Runnable {
    public final AcknowledgePurchaseResponseListener listener;

    public AcknowledgeTimeoutRunnable(AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_TIMEOUT);
    }
}
