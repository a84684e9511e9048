/*
 * Runs once billing connects: it registers the caller's listener, stores the payload, rebuilds
 * SkuDetails from the item's JSON and launches the purchase flow. Failures after connecting go to
 * BillingManager's shared purchase handler, not straight to the listener. A failed connection
 * reaches this listener only.
 */
package unnamed;

import android.app.Activity;

import com.android.billing.compat.BillingManager;
import com.android.billing.compat.bean.SkuDetailsItem;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.lang.ref.SoftReference;

/**
 * Buys one product once billing is connected. The purchase result reaches {@code listener}
 * through BillingManager's purchases listeners; a buy that cannot start reports its error there too.
 */
public final class PurchaseRequest implements BillingManager.ConnectionListener {
    public final SkuDetailsItem skuDetails;
    public final BillingManager.PurchasesUpdateListener listener;
    public final Activity activity;
    public final String extInfo;

    public PurchaseRequest(SkuDetailsItem skuDetails, BillingManager.PurchasesUpdateListener listener,
                           Activity activity, String extInfo) {
        this.skuDetails = skuDetails;
        this.listener = listener;
        this.activity = activity;
        this.extInfo = extInfo;
    }

    @Override
    public void onConnected() {
        if (listener != null) {
            // Held through a SoftReference, so the registry does not keep the listener alive. It
            // is added before the flow starts so that the purchase result can find it.
            BillingManager.purchasesListeners.add(new SoftReference<>(listener));
        }
        // Stored in a shared field before the launch, so it is in place when the purchase comes
        // back. A later request overwrites it.
        BillingManager.developerPayload = extInfo;
        SkuDetails details;
        try {
            // Any exception while rebuilding the details ends the request with code 5 and a fixed
            // message, and no flow is launched.
            details = new SkuDetails(skuDetails == null ? null : skuDetails.getOriginalJson());
        } catch (Exception e) {
            BillingManager.purchaseUpdateHandler.onPurchasesUpdated(
                    BillingResults.make(5, "The product to buy is unknown."), null);
            return;
        }
        BillingResult result = BillingManager.billingClient.launchBillingFlow(activity, details, extInfo);
        // Code 0 means the flow opened, and its outcome arrives later through the purchase
        // callbacks, so only a launch error is reported here.
        if (result.getResponseCode() != 0) {
            BillingManager.purchaseUpdateHandler.onPurchasesUpdated(result, null);
        }
    }

    @Override
    public void onConnectionFailed(BuyError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
