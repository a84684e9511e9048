/*
 * Once billing connects, queries subscription SKU details, subscription purchases and subscription
 * purchase history, in that order; a connection failure triggers no query.
 */
package unnamed;

import com.android.billing.compat.BillingManager;

import java.util.concurrent.Future;

public final class SubscriptionQueryCallback implements BillingManager.ConnectionListener {
    @Override // com.android.billing.compat.BillingManager.ConnectionListener
    public void onConnected() {
        BillingManager manager = BillingManager.instance;
        BillingManager.querySkuDetails(manager, "subs", null);
        manager.queryPurchases("subs", null);
        BillingClient billingClient = BillingManager.billingClient;
        PurchaseHistoryListener purchaseHistoryListener = new PurchaseHistoryListener(null, "subs");
        BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
        // If the client is not ready, the history listener gets NOT_READY at once. Otherwise the
        // task is submitted with a 30000 ms limit and a TimeoutTask, and a null return from submit
        // reports the client's current billing result instead.
        if (!billingClientImpl.isReady()) {
            purchaseHistoryListener.onPurchaseHistoryResponse(LoaderEvent.NOT_READY, null);
        } else if (((Future) billingClientImpl.submit(new PurchaseHistoryTask(billingClientImpl, "subs", purchaseHistoryListener), 30000L, new TimeoutTask(purchaseHistoryListener))) == null) {
            purchaseHistoryListener.onPurchaseHistoryResponse(billingClientImpl.getBillingResult(), null);
        }
    }

    @Override // com.android.billing.compat.BillingManager.ConnectionListener
    public void onConnectionFailed(BillingError billingError) {
    }
}
