/*
 * Pairs the client's context with the purchase broadcast receiver it builds. The receiver is given
 * this holder and the listener that hears purchase updates.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

/** Holds the receiver of Play's PURCHASES_UPDATED broadcasts and the context it is registered on. */
public final class BillingClientHolder {
    public final Context context;
    public final PurchaseBroadcastReceiver receiver;

    public BillingClientHolder(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.receiver = new PurchaseBroadcastReceiver(this, listener);
    }
}
