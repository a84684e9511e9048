/*
 * Lists what the subscription screen can ask of its purchase flow: the products and lookups by id
 * or SKU, values for the buy label and the close button, loading products into a BillingView,
 * buying a product for a scene, and release. It declares calls only and carries no behaviour of
 * its own.
 */
package unnamed;

import java.util.List;

/** What the subscription screen asks of its purchase flow (BillingPurchaseFlow). */
public interface BillingPresenter {
    void onMessage(String from, String msg);

    /** Whether the free-trial title replaces period and price. */
    boolean isStateActive();

    /** The purchased products, or null while no product is known. */
    List<SubscriptionProduct> getProducts();

    String getEntrance();

    /** The product shown for {@code sku}, after the strategy's SKU replacement. */
    SubscriptionProduct getProductInfo(String sku);

    /** Alpha of the screen's close button. */
    float getDiscountRatio();

    /** Whether {@code product} is offered for sale. */
    boolean shouldOfferUpgrade(SubscriptionProduct product);

    /** 0 continue, 1 renew, 2 upgrade: the label of the buy button for the selected product. */
    int compareProducts(SubscriptionProduct currentSelectProductInfo, SubscriptionProduct unselectProductInfo);

    /** The close button was tapped. */
    void maybeNotifyCallback();

    /** Whether the yearly product goes on top. */
    boolean isDisabled();

    void loadProducts(BillingView callback);

    SubscriptionProduct findProduct(String productId);

    void purchase(SubscriptionProduct skuProductInfo, String scene);

    void release();
}
