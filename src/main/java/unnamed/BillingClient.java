package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

/** The app's client of the Play Store billing service. */
public abstract class BillingClient {

    /** Whether the client is bound to the billing service and may ask it. */
    public abstract boolean isReady();

    /** Asks the details of the products in {@code params}; the answer reaches {@code listener} on the main thread. */
    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    /**
     * Starts buying {@code skuDetails}. A result other than OK means the purchase did not start;
     * the purchase itself is reported later to the client's purchases listener.
     */
    public abstract BillingResult launchBillingFlow(Activity activity, SkuDetails skuDetails, String developerPayload);
}
