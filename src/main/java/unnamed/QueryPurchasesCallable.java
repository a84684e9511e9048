/*
 * Collects owned purchases by calling the billing service again and again, passing each answer's
 * continuation token into the next call until no token comes back. Any failed page drops the whole
 * result, so the caller gets either every purchase or an error with no list.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Asks the Play Store for every owned purchase of one product type, page after page. */
public final class QueryPurchasesCallable implements Callable<Purchase.PurchasesResult> {
    public final BillingClientImpl client;
    public final String skuType;

    public QueryPurchasesCallable(BillingClientImpl client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }

    @Override
    public Purchase.PurchasesResult call() {
        List<Purchase> purchases = new ArrayList<>();
        // Null on the first call asks for the first page.
        String continuationToken = null;
        do {
            Bundle answer;
            try {
                answer = client.service.getPurchases(BillingClientImpl.API_VERSION, client.context.getPackageName(),
                        skuType, continuationToken);
            } catch (RuntimeException e) {
                // A runtime failure of the remote call is reported as a lost connection.
                return new Purchase.PurchasesResult(BillingResults.SERVICE_DISCONNECTED, null);
            }
            BillingResult result = BillingClientImpl.resultOf(answer);
            if (result.getResponseCode() != 0) {
                return new Purchase.PurchasesResult(result, null);
            }
            ArrayList<String> data = answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signatures are paired by index, so lists of different length cannot be
            // matched and the whole answer is refused.
            if (data == null || signatures == null || data.size() != signatures.size()) {
                return new Purchase.PurchasesResult(BillingResults.INTERNAL_ERROR, null);
            }
            try {
                for (int i = 0; i < data.size(); i++) {
                    // One purchase that fails to parse ends the query rather than being skipped.
                    purchases.add(new Purchase(data.get(i), signatures.get(i)));
                }
            } catch (JSONException e) {
                return new Purchase.PurchasesResult(BillingResults.INTERNAL_ERROR, null);
            }
            continuationToken = answer.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return new Purchase.PurchasesResult(BillingResults.OK, purchases);
    }
}
