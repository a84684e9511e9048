/*
 * Lets callers code against one purchaser type. The shared field holds the instance in use, and
 * every method here answers as if billing were unavailable: it reports response code 3 through the
 * listener or returns null or an empty list. A selling subclass overrides these methods.
 */
package unnamed;

import android.app.Activity;

import com.android.billing.compat.BillingManager;
import com.android.billing.compat.bean.PurchaseItem;

import java.util.Collections;
import java.util.List;

/**
 * Sells subscriptions. This base sells none: it has no products, every buy and query fails as
 * billing unavailable, and it owns no purchase. SubscriptionBuyer sells through Play.
 */
public class BaseProductPurchaser {
    /** The purchaser shared by the billing screen and the premium checks once one is made. */
    public static BaseProductPurchaser shared;

    public final int style;

    public BaseProductPurchaser(int style) {
        this.style = style;
    }

    public void subscribe(Activity activity, SubscriptionProduct productInfo, String scene,
                          BillingManager.PurchasesUpdateListener listener, String extInfo) {
        if (listener != null) {
            // The failure goes to the listener before this returns; with a null listener the call
            // has no effect.
            listener.onError(BuyError.fromResponseCode(3));
        }
    }

    public SubscriptionProduct findProductInfo(String productId) {
        // No id matches, so this returns null for every product.
        return null;
    }

    public List<SubscriptionProduct> getProductInfos() {
        return Collections.emptyList();
    }

    public void querySubscriptions(BillingManager.SkuDetailsListener listener) {
        if (listener != null) {
            listener.onError(BuyError.fromResponseCode(3));
        }
    }

    /** Owned, unexpired subscriptions: none here. */
    public List<PurchaseItem> getSubscriptionPurchases() {
        return Collections.emptyList();
    }
}
