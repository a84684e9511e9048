/*
 * Turns a billing SKU details response into a BillingManager.SkuDetailsResult tagged with
 * productType and publishes it to a shared AsyncResult through that object's lock and latch. A
 * success, meaning response code 0 with a non-null list, wraps each SkuDetails as a SkuDetailsItem
 * inside a SubscriptionProduct. Any other code, or a null list, yields a result whose product list
 * is null.
 */
package unnamed;

import com.android.billing.compat.BillingManager;
import com.android.billing.compat.bean.SkuDetailsItem;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a SKU details response over to a waiting {@link AsyncResult}.
 */
public final class SkuDetailsCallback implements SkuDetailsResponseListener {
    public final String productType;
    public final AsyncResult resultHolder;

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult,
                                           List<SkuDetails> skuDetailsList) {
        BillingManager.SkuDetailsResult skuDetailsResult;
        int responseValue = billingResult.getResponseCode();
        // BuyError is derived for every response, including code 0, and goes into the result on
        // both paths.
        BuyError errResult = BuyError.fromResponseCode(responseValue);
        if (responseValue == 0 && skuDetailsList != null) {
            int capacity = Threads.ฑห(skuDetailsList, 10);
            ArrayList<SubscriptionProduct> productDetails = new ArrayList<>(capacity);

            // The products keep the order of skuDetailsList, and an empty list gives an empty,
            // non-null product list.
            for (SkuDetails skuDetail : skuDetailsList) {
                SkuDetailsItem.Companion factory = SkuDetailsItem.Companion;
                SkuDetailsItem skuDetailsItem = factory.create(skuDetail);

                // wrap sku detail item to Product
                SubscriptionProduct product = new SubscriptionProduct(skuDetailsItem);
                productDetails.add(product);
            }

            String type = productType;
            skuDetailsResult = new BillingManager.SkuDetailsResult(errResult, type, productDetails);
        } else {
            String type = productType;
            skuDetailsResult = new BillingManager.SkuDetailsResult(errResult, type, (List<SubscriptionProduct>) null);
        }

        AsyncResult self = resultHolder;
        // The check and the write happen under the lock. While the latch count is positive, each
        // response overwrites value and counts down, so a latch that starts at 1 keeps only the
        // first response and ignores later ones.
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
