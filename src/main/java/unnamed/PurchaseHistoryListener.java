/*
 * Handles a purchase history response. On response code 0 it turns each PurchaseHistoryRecord into
 * a PurchaseItem and passes the list to the stored listener; any other code is reported as a
 * BillingError built from that code. Product id, purchase time, token and payload come from the
 * record's JSON object, and the expiry time comes from the matching subscription product in
 * BillingManager.
 */
package unnamed;

import com.android.billing.compat.BillingManager;
import com.android.billing.compat.bean.PurchaseItem;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class PurchaseHistoryListener implements PurchaseHistoryCallback {

    public final BillingManager.PurchasesLoadListener listener;
    public final String productType;

    @Override
    public final void onPurchaseHistoryResponse(BillingCallResult billingResult, List<PurchaseHistoryRecord> list) {
        List list2;
        Long productExpiry;
        long expiryTime;
        NullChecks.checkParameterNotNull(billingResult, "billingResult");
        if (billingResult.responseCode == 0) {
            if (list != null) {
                ArrayList arrayList = new ArrayList(Threads.ฑห(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    PurchaseHistoryRecord purchaseHistoryRecord = (PurchaseHistoryRecord) it.next();
                    PurchaseItem.Factory factory = PurchaseItem.Companion;
                    NullChecks.checkValueNotNull(purchaseHistoryRecord, "purchaseHistoryRecord");
                    Objects.requireNonNull(factory);
                    NullChecks.checkParameterNotNull(purchaseHistoryRecord, "purchase");
                    // optLong and optString give 0 and an empty string for missing keys, so a
                    // record without these fields still yields an item.
                    long optLong = purchaseHistoryRecord.ศ.optLong("purchaseTime");
                    String string = purchaseHistoryRecord.ศ.optString("productId");
                    NullChecks.checkValueNotNull(string, "purchase.sku");
                    // Expiry comes from the subscription product's getExpiryTime for this purchase
                    // time; an unknown product or a null result leaves the expiry at 0.
                    SubscriptionProduct product = BillingManager.INSTANCE.getSubscriptionProduct(string);
                    if (product != null) {
                        productExpiry = product.getExpiryTime(optLong);
                    } else {
                        productExpiry = null;
                    }
                    PurchaseItem purchaseItem = new PurchaseItem();
                    purchaseItem.setProductId(string);
                    purchaseItem.setPurchaseTime(optLong);
                    JSONObject json = purchaseHistoryRecord.ศ;
                    // The token is read from "token", falling back to "purchaseToken" when that
                    // key is absent.
                    purchaseItem.setPurchaseToken(json.optString("token", json.optString("purchaseToken")));
                    purchaseItem.setDeveloperPayload(purchaseHistoryRecord.ศ.optString("developerPayload"));
                    purchaseItem.setOriginalJson(purchaseHistoryRecord.ว);
                    purchaseItem.setSignature(purchaseHistoryRecord.ฮ);
                    if (productExpiry != null) {
                        expiryTime = productExpiry.longValue();
                    } else {
                        expiryTime = 0;
                    }
                    purchaseItem.setExpiryTime(expiryTime);
                    arrayList.add(purchaseItem);
                }
                list2 = arrayList;
            } else {
                // A null record list stays null and reaches the listener as null.
                list2 = null;
            }
            if (list2 == null) {
                BillingManager manager = BillingManager.INSTANCE;
            } else {
                int i = 0;
                for (Object obj : list2) {
                    int i2 = i + 1;
                    // Guards the running index against int overflow before it goes into the
                    // per-item message.
                    if (i < 0) {
                        ListUtils.throwIndexOverflow();
                        throw null;
                    }
                    PurchaseItem purchaseItem2 = (PurchaseItem) obj;
                    BillingManager manager = BillingManager.INSTANCE;
                    String message = "query purchases history: [" + i + "]=" + purchaseItem2;
                    i = i2;
                }
            }
            BillingManager.PurchasesLoadListener purchasesLoadListener = this.listener;
            if (purchasesLoadListener != null) {
                // The same list is passed as both list arguments.
                purchasesLoadListener.onPurchasesLoaded(this.productType, list2, list2);
                return;
            }
            return;
        }
        // Without a listener, errors are dropped just as results are.
        BillingManager.PurchasesLoadListener purchasesLoadListener2 = this.listener;
        if (purchasesLoadListener2 != null) {
            purchasesLoadListener2.onError(BillingError.fromResponseCode(billingResult.responseCode));
        }
    }

    /**
     * The listener may be null; productType is handed back unchanged in onPurchasesLoaded.
     */
    public PurchaseHistoryListener(BillingManager.PurchasesLoadListener purchasesLoadListener, String productType) {
        this.listener = purchasesLoadListener;
        this.productType = productType;
    }
}
