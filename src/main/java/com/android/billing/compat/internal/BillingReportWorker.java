/*
 * Reports subscriptions whose free trial has ended, run as a WorkManager job. doWork may first
 * re-enqueue itself through BillingWorkScheduler, then queries owned "subs" purchases and blocks
 * up to ten seconds for their SKU details. Each purchase's price, currency and trial end come from
 * those details or, failing that, from the scheduler's stored key. Once a trial end has passed, a
 * local "purchaseStateChange" broadcast and a "billing_paid" event are sent. A failed purchase
 * query yields a retry; everything else yields success.
 */
package com.android.billing.compat.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.billing.compat.BillingManager;
import com.android.billing.compat.bean.PurchaseItem;
import com.android.billing.compat.bean.SkuDetailsItem;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AppEnvironment;
import unnamed.AsyncResult;
import unnamed.BillingWorkScheduler;
import unnamed.BuyError;
import unnamed.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.SkuDetailsCallback;
import com.android.billingclient.api.SkuDetailsParams;
import unnamed.StringUtils;
import unnamed.SubscriptionProduct;
import androidx.work.Data;

public final class BillingReportWorker extends Worker {
    public BillingReportWorker(
            @NonNull final Context appContext,
            @NonNull final WorkerParameters workerParams
    ) {
        super(appContext, workerParams);
    }

    @Override
    @NonNull
    public Result doWork() {
        final Data inputData = getInputData();
        final Object v = inputData.getKeyValueMap().get("work_type");
        // A missing or non-Integer "work_type" falls back to 2, which skips the re-enqueue branch
        // below.
        final int workType = v instanceof Integer ? (int) v : 2;
        final BillingWorkScheduler sch = BillingWorkScheduler.INSTANCE;
        // Type 1 schedules the next run before doing any work. Missing or non-Long delay and
        // interval values default to 30000 and 3600000, passed as the first and third arguments of
        // enqueue.
        if (workType == 1) {
            Object v1 = inputData.getKeyValueMap().get("periodic_delay");
            final long delaySeconds = v1 instanceof Long ?
                    (long) v1 : 30000L;
            v1 = inputData.getKeyValueMap().get("periodic_interval");
            final long intervalMilliseconds = v1 instanceof Long ?
                    (long) v1 : 3600000L;

            sch.enqueue(delaySeconds, true, intervalMilliseconds);
        }

        // Only a result code of 0 leads to the reporting pass; any other code goes to the retry
        // branch at the end.
        final BillingManager.QueryPurchasesResult result = BillingManager.INSTANCE.queryPurchases("subs", null);
        if (result.result.code == 0) {
            final Map<String, PurchaseItem> map;
            if (result.purchases == null) {
                map = null;
            } else {
                // The helper result is raised to at least 16 before it is used as the initial map
                // capacity.
                int capacity = Threads.ฬฮ(Threads.ฑห(result.purchases, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                // Keyed by product id, in insertion order; when two purchases share a product id,
                // the later one replaces the earlier.
                map = new LinkedHashMap<>(capacity);
                for (final PurchaseItem item : result.purchases) {
                    map.put(item.getProductId(), item);
                }
            }
            if (map != null && !map.isEmpty()) {
                final List<String> skuList = new ArrayList<>();
                for (final String key : map.keySet()) {
                    if (key != null) {
                        skuList.add(key);
                    }
                }
                // the SKU details query below blocks while waiting for the answer
                if (Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
                    throw new RuntimeException("The main thread is not allowed to call");
                }
                // The SkuDetailsCallback fills pendingResult and releases its latch; the await
                // below depends on that.
                final AsyncResult<BillingManager.SkuDetailsResult> pendingResult = new AsyncResult<>(null, 1);
                final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setType("subs");
                params.setSkusList(new ArrayList<>(skuList));
                BillingManager.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsCallback("subs", pendingResult));
                // Stays as a code -100 "timeout" result when the latch does not open within 10000
                // ms or the wait is interrupted.
                BillingManager.SkuDetailsResult skuResult =
                        new BillingManager.SkuDetailsResult(new BuyError(-100, "timeout"), null, null);
                try {
                    if (pendingResult.latch.await(10000L, TimeUnit.MILLISECONDS)) {
                        skuResult = pendingResult.value;
                    }
                } catch (InterruptedException e) {
                    // keep the timeout result
                }

                // Stays null when the details result is missing, has a non-zero code or has no
                // list, so every purchase then falls back to the stored key.
                final Map<String, SubscriptionProduct> skuMap;
                if (skuResult == null || skuResult.result == null
                        || skuResult.result.code != 0 || skuResult.skuDetails == null) {
                    skuMap = null;
                } else {
                    int capacity = Threads.ฬฮ(Threads.ฑห(skuResult.skuDetails, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    skuMap = new LinkedHashMap<>(capacity);
                    for (final SubscriptionProduct product : skuResult.skuDetails) {
                        skuMap.put(product.productId, product);
                    }
                }

                for (final Map.Entry<String, PurchaseItem> entry : map.entrySet()) {
                    final String purchaseSku = entry.getKey();
                    final PurchaseItem purchaseItem = entry.getValue();
                    // Without a matching product entry, this purchase is priced from the stored
                    // key instead.
                    final SubscriptionProduct skuItem = skuMap == null ? null : skuMap.get(purchaseSku);

                    final String sku;
                    final String currency;
                    final float priceFull;
                    final long trialPeriodEnd;
                    final long paidTime = purchaseItem.getPurchaseTime();
                    if (skuItem == null) {
                        // parse from the stored property
                        final List<String> parts = StringUtils.split(sch.getStoredKey(), new String[]{"_"}, false, 0, 6);
                        if (parts.size() < 4) {
                            continue;
                        }
                        final String endText = CollectionUtils.getOrNull(parts, 0);
                        if (endText == null) continue;

                        final Long tmp = StringUtils.toLongOrNull(endText);
                        if (tmp == null) continue;

                        trialPeriodEnd = tmp;
                        sku = CollectionUtils.getOrNull(parts, 1);
                        if (sku == null) continue;

                        final String priceText = CollectionUtils.getOrNull(parts, 2);
                        if (priceText == null) continue;

                        final Float tmp1 = Threads.ธปถ(priceText);
                        if (tmp1 == null) continue;

                        priceFull = tmp1;
                        currency = CollectionUtils.getOrNull(parts, 3);
                        if (currency == null) continue;
                    } else {
                        final SkuDetailsItem skuDetails = skuItem.skuDetails;
                        final String s = skuDetails.getProductId();
                        if (s == null) continue;

                        final String cur = skuDetails.getPriceCurrencyCode();
                        if (cur == null) continue;

                        final String purchaseToken = purchaseItem.getPurchaseToken();
                        final long priceMicro = skuDetails.getPriceAmountMicros();

                        sku = s;
                        currency = cur;
                        // Converts micros to whole currency units, e.g. 4990000 becomes 4.99.
                        priceFull = priceMicro / 1000000.0f;
                        // The trial ends one day (86400000 ms) after addPeriod applies the free
                        // trial period to the purchase time.
                        trialPeriodEnd = skuItem.addPeriod(paidTime, skuItem.freeTrialPeriod) + 86400000L;
                    }
                    final long now = System.currentTimeMillis();
                    // Reports only after the trial end has passed. The sku must also equal the
                    // purchase's product id, which matters for the stored-key path, where the sku
                    // is not looked up by product id.
                    if (now >= trialPeriodEnd && Intrinsics.areEqual(purchaseItem.getProductId(), sku)) {
                        final String orderId = purchaseItem.getOrderId();

                        // Whole days since purchase, truncated, e.g. 259200000 ms gives 3.
                        final long days = TimeUnit.MILLISECONDS.toDays(now - paidTime);
                        final String currency1 = currency;

                        final Context context = AppEnvironment.INSTANCE.getAppContext();
                        // Throws if no application context has been set, which stops this run.
                        Intrinsics.checkNotNull(context);
                        // Null order id, JSON and signature become empty strings in the broadcast,
                        // while the logged event uses "unknown" for a null order id.
                        final String orderId1 = orderId != null ? orderId : "";
                        String originalJson = purchaseItem.getOriginalJson();
                        if (originalJson == null) {
                            originalJson = "";
                        }
                        String signature = purchaseItem.getSignature();
                        if (signature == null) {
                            signature = "";
                        }

                        // State 1 with price, currency and purchase data goes to receivers in this
                        // process only, through LocalBroadcastManager.
                        final Intent intent = new Intent("purchaseStateChange");
                        intent.putExtra("state", 1);
                        intent.putExtra("price", priceFull);
                        intent.putExtra("currency", currency1);
                        intent.putExtra("subscriptionId", sku);
                        intent.putExtra("orderId", orderId1);
                        intent.putExtra("originalJson", originalJson);
                        intent.putExtra("signature", signature);

                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        // Arguments after the event name alternate key and value; "skus" joins sku
                        // and currency, e.g. "monthly:USD".
                        BillingManager.INSTANCE.logEvent(
                                "billing_paid",
                                "orderId", orderId == null ? "unknown" : orderId,
                                "sku", sku,
                                "skus", sku + ':' + currency1,
                                "button_number", String.valueOf(BillingManager.buttonNumber),
                                "days", String.valueOf(days));
                    }
                }
            }

            // Success is returned even when no purchase was reported.
            final Result r = Result.success();
            return r;
        } else {
            final String message = result.result.message;
            final Result r = Result.retry();
            return r;
        }
    }
}
