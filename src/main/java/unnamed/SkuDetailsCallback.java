package unnamed;

import com.android.billing.compat.BillingManager;
import com.android.billing.compat.bean.SkuDetailsItem;
import com.android.billingclient.api.SkuDetails;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a SKU details response over to a waiting {@link AsyncResult}.
 */
public final class SkuDetailsCallback implements BillingResponseListener {
    public final String productType;
    public final AsyncResult resultHolder;

    @Override
    public final void onSkuDetailsResponse(BillingResultData billingResult,
                                           List<SkuDetails> skuDetailsList) {
        BillingManager.SkuDetailsResult skuDetailsResult;
        int responseValue = billingResult.responseCode;
        BuyError errResult = BuyError.fromCode(responseValue);
        // Only response code 0 with a non-null list builds products; every other case passes a
        // null list.
        if (responseValue == 0 && skuDetailsList != null) {
            int capacity = Threads.ฑห(skuDetailsList, 10);
            ArrayList<SubscriptionProduct> productDetails = new ArrayList<>(capacity);

            for (SkuDetails skuDetail : skuDetailsList) {
                SkuDetailsItem.Factory factory = SkuDetailsItem.Companion;
                SkuDetailsItem skuDetailsItem = factory.from(skuDetail);

                // wrap sku detail item to Product
                SubscriptionProduct product = new SubscriptionProduct(skuDetailsItem);
                productDetails.add(product);
            }

            String type = productType;
            skuDetailsResult = new BillingManager.SkuDetailsResult(errResult, type, productDetails);
        } else {
            String type = productType;
            skuDetailsResult = new BillingManager.SkuDetailsResult(errResult, type, (List<SubscriptionProduct>) null, 4);
        }

        AsyncResult self = resultHolder;
        // Under the lock, only the first response is stored and releases the latch. Later calls
        // find a count of 0, so a value seen by a waiter is never overwritten.
        synchronized (self.lock) {
            if (self.latch.getCount() > 0L) {
                self.value = skuDetailsResult;
                self.latch.countDown();
            }
        }

    }

    public SkuDetailsCallback(String productType, AsyncResult resultHolder) {
        this.productType = productType;
        this.resultHolder = resultHolder;
    }
}
