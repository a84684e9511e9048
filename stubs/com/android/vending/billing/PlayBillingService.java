// Stand-in for the Google Play Store's billing service (the host behind
// com.android.vending.billing.InAppBillingService.BIND), which is not rebuilt here. It sells each
// product the app asks for, at a price, and owns no purchase: a buy stays pending, unpaid, and
// nothing in the app can pay it. Only a test's own call (completePendingPurchase, addPurchase) makes a
// purchase paid, as the Play Store does when a user pays.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlayBillingService extends IInAppBillingService.Stub {
    public static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private final Context context;
    /** Product id to Play's JSON for it, in catalogue order. */
    private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    /** Purchase token to Play's JSON for the purchase. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private String pendingSku;
    private String pendingPackage;
    private String pendingPayload;
    private int orderCount;

    public PlayBillingService(Context context) {
        this.context = context.getApplicationContext();
        offer("com.billing.year", "subs", "P1Y", "P3D", 29990000L, "Yearly");
        offer("com.billing.month", "subs", "P1M", "P3D", 4990000L, "Monthly");
    }

    /**
     * A product the app asks for that is not on sale yet goes on sale as the asked type, on the
     * terms its id names: a month's plan or else a year's, at the plan's price less "NNoff" percent,
     * with "NNfree" free days (three otherwise).
     */
    private JSONObject offerAsked(String sku, String type) {
        boolean month = sku.contains("month");
        Matcher off = Pattern.compile("(\\d+)off").matcher(sku);
        Matcher free = Pattern.compile("(\\d+)free").matcher(sku);
        // For example, "year_50off_7free" gives 29990000 * 50 / 100 = 14995000, rounded down to a
        // whole cent as 14990000 ($14.99), with a trial of "P7D".
        long micros = (month ? 4990000L : 29990000L) * (100 - (off.find() ? Integer.parseInt(off.group(1)) : 0)) / 100 / 10000 * 10000;
        return offer(sku, type, month ? "P1M" : "P1Y", free.find() ? "P" + free.group(1) + "D" : "P3D", micros, month ? "Monthly" : "Yearly");
    }

    private JSONObject offer(String sku, String type, String period, String trial, long micros, String title) {
        try {
            JSONObject json = new JSONObject()
                    .put("productId", sku)
                    .put("type", type)
                    .put("title", title)
                    .put("description", title + " subscription")
                    .put("price", String.format(Locale.US, "$%.2f", micros / 1e6))
                    .put("price_amount_micros", micros)
                    .put("price_currency_code", "USD")
                    .put("subscriptionPeriod", period)
                    .put("freeTrialPeriod", trial);
            catalogue.put(sku, json);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        // This stub ignores apiVersion and supports both types for any version. Play answers with
        // an error for API versions it does not support.
        return "subs".equals(type) || "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null) {
            answer.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String sku : new java.util.LinkedHashSet<>(skus)) {
            // An unknown product is put on sale on the spot by offerAsked. Play returns details
            // only for products set up for the app and leaves others out of DETAILS_LIST.
            JSONObject json = catalogue.containsKey(sku) ? catalogue.get(sku) : offerAsked(sku, type);
            if (json.optString("type").equals(type)) {
                details.add(json.toString());
            }
        }
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!catalogue.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
        } else if (ownedSku(sku)) {
            answer.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
        } else {
            // The user now sees Play's payment sheet; until it is paid the purchase stays pending.
            pendingSku = sku;
            pendingPackage = packageName;
            pendingPayload = developerPayload;
            answer.putInt("RESPONSE_CODE", OK);
        }
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            JSONObject product = catalogue.get(purchase.optString("productId"));
            if (product != null && product.optString("type").equals(type)) {
                skus.add(purchase.optString("productId"));
                data.add(purchase.toString());
                // Each signature is an empty string here, whereas Play signs each purchase's JSON
                // with the app's key.
                signatures.add("");
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        Bundle answer = new Bundle();
        JSONObject purchase = purchaseToken == null ? null : owned.get(purchaseToken);
        if (purchase == null) {
            answer.putInt("RESPONSE_CODE", ITEM_NOT_OWNED);
            return answer;
        }
        try {
            purchase.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer.putInt("RESPONSE_CODE", OK);
        return answer;
    }

    /** The product a buy was started for and not paid yet, or null. */
    public synchronized String getPendingSku() {
        return pendingSku;
    }

    /** Whether a purchase of {@code sku} is owned. */
    public synchronized boolean ownedSku(String sku) {
        for (JSONObject purchase : owned.values()) {
            if (sku.equals(purchase.optString("productId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Test call: the user pays the pending purchase. It becomes owned, bought now, and Play tells
     * the app with a PURCHASES_UPDATED broadcast.
     */
    public void completePendingPurchase() {
        Intent update;
        // The purchase is built under the lock, but the broadcast is sent after it is released.
        // pendingSku is cleared, so a second call throws.
        synchronized (this) {
            if (pendingSku == null) {
                throw new IllegalStateException("no purchase is pending");
            }
            JSONObject purchase = addPurchase(pendingSku, System.currentTimeMillis(), pendingPayload);
            update = purchasesUpdated(OK, purchase);
            update.setPackage(pendingPackage);
            pendingSku = null;
        }
        context.sendBroadcast(update);
    }

    /** Test call: the user leaves Play's payment sheet; the app hears that the purchase was canceled. */
    public void cancelPendingPurchase() {
        Intent update;
        synchronized (this) {
            if (pendingSku == null) {
                throw new IllegalStateException("no purchase is pending");
            }
            update = purchasesUpdated(USER_CANCELED, null);
            update.setPackage(pendingPackage);
            pendingSku = null;
        }
        context.sendBroadcast(update);
    }

    /** Test call: the account owns {@code sku}, bought at {@code purchaseTime}. Returns Play's JSON for it. */
    public synchronized JSONObject addPurchase(String sku, long purchaseTime, String developerPayload) {
        if (!catalogue.containsKey(sku)) {
            throw new IllegalArgumentException("not in the catalogue: " + sku);
        }
        orderCount++;
        // The token is made from the product id and a running order count, so buying the same
        // product twice gives distinct tokens, such as "token-com.billing.month-1" and then "-2".
        String token = "token-" + sku + "-" + orderCount;
        try {
            JSONObject purchase = new JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-" + orderCount)
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("autoRenewing", true)
                    .put("acknowledged", false);
            if (developerPayload != null) {
                purchase.put("developerPayload", developerPayload);
            }
            owned.put(token, purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent purchasesUpdated(int responseCode, JSONObject purchase) {
        Intent intent = new Intent(PURCHASES_UPDATED);
        intent.putExtra("RESPONSE_CODE", responseCode);
        if (purchase != null) {
            ArrayList<String> data = new ArrayList<>();
            data.add(purchase.toString());
            ArrayList<String> signatures = new ArrayList<>();
            signatures.add("");
            intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data);
            intent.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures);
        }
        return intent;
    }
}
