/*
 * Queries product details for one SKU once the billing connection is up. If the connection fails,
 * it forwards the error to the same listener.
 */
package unnamed;

import com.android.billing.compat.BillingManager;
import com.android.billing.compat.BillingManager.ConnectionListener;
import com.android.billing.compat.BillingManager.SkuDetailsListener;

public final class PurchaseCallback implements ConnectionListener {
    public final String sku;
    public final SkuDetailsListener callback;

    public PurchaseCallback(String sku, SkuDetailsListener callback) {
        this.sku = sku;
        this.callback = callback;
    }

    @Override
    public void onConnected() {
        // The stored listener is passed on as is, even when it is null.
        BillingManager.INSTANCE.querySkuDetails(this.sku, this.callback);
    }

    @Override
    public void onConnectionFailed(BuyError error) {
        SkuDetailsListener listener = this.callback;
        // A null listener means connection errors are dropped.
        if (listener != null) {
            listener.onError(error);
        }
    }
}
