package unnamed;

import java.util.List;

/** The subscription screen as its purchase flow drives it (BillingActivity). */
public interface BillingView {
    /** Products were loaded; null or empty when none could be. */
    void onProductsLoaded(List<SubscriptionProduct> products);

    /** The products are being loaded. */
    void hideLoading();

    /** The user asked to close the screen. */
    void onClose();

    /** A purchase ended, successfully or not. */
    void onPurchaseResult(boolean success, String type);
}
