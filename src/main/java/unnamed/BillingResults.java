/*
 * Prebuilt BillingResult constants for the answers the client gives without asking Play, plus make
 * for building a result with any code and message.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

/**
 * The billing results the client answers with itself, one per Play response code it meets before
 * or instead of asking the Play Store.
 */
public final class BillingResults {
    /**
     * The codes follow Play's response codes. The client's own outcomes use negative codes: -1
     * disconnected, -2 unsupported and -3 timeout.
     */
    public static final BillingResult OK = make(0, "");
    /**
     * Four of these results share code 5 and differ only in their message, so the code alone
     * cannot tell them apart.
     */
    public static final BillingResult CONNECTION_IN_PROGRESS = make(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult SERVICE_DISCONNECTED = make(-1, "Service connection is disconnected.");
    public static final BillingResult BILLING_UNAVAILABLE = make(3, "Billing service unavailable on device.");
    public static final BillingResult INVALID_SKU_TYPE = make(5, "Invalid SKU type.");
    public static final BillingResult SERVICE_TIMEOUT = make(-3, "Timeout communicating with service.");
    public static final BillingResult INTERNAL_ERROR = make(6, "An internal error occurred.");
    public static final BillingResult INVALID_PURCHASE_TOKEN = make(5, "Invalid purchase token.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = make(-2, "Client does not support the feature.");

    /**
     * Private, so the class serves only through its statics.
     */
    private BillingResults() {
    }

    /** A result with Play's {@code responseCode} and {@code message}. */
    public static BillingResult make(int responseCode, String message) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(message).build();
    }
}
