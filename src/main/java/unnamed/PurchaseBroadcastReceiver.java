/*
 * Receives purchase-update broadcasts and passes them on to a PurchasesUpdatedListener. The Play
 * Billing library's zza helpers parse a BillingResult from the intent and a purchase list from its
 * extras, and the listener given at construction receives both. The registered flag and the owner
 * are not read within this class.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.internal.play_billing.zza;

import java.util.List;

public final class PurchaseBroadcastReceiver extends BroadcastReceiver {
    public final PurchasesUpdatedListener purchaseListener;
    public boolean registered;
    public final BillingClientHolder owner;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every broadcast that reaches onReceive is forwarded as it is, with no filtering of
        // results or purchases.
        BillingResult result = zza.zzg(intent, "BillingBroadcastManager");
        List<Purchase> purchases = zza.zzi(intent.getExtras());
        purchaseListener.onPurchasesUpdated(result, purchases);
    }

    public PurchaseBroadcastReceiver(BillingClientHolder billingClientHolder, PurchasesUpdatedListener purchaseListener) {
        super();
        this.owner = billingClientHolder;
        this.purchaseListener = purchaseListener;
    }
}
