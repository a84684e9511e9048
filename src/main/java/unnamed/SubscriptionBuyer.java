/*
 * Starts subscription purchases through the shared BillingManager and turns each outcome into
 * analytics events, toasts and preference updates. subscribe records the product ID, the entry
 * scene and whether the product is being bought again after a non-renewing purchase. It then hands
 * a PurchaseRequest to BillingManager with a wrapper listener that runs this class's
 * purchaseListener first and the caller's listener second. The callbacks read those recorded
 * fields, so subscribe must run before a result arrives, or the events fall back to "unknown" or
 * "null". On success the purchase details are uploaded and the subscription count is refreshed
 * through getSubscriptionPurchases, which reads the in-memory purchase map or a serialized
 * preference cache.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.billing.compat.BillingManager;
import com.android.billing.compat.bean.PurchaseItem;
import com.android.billing.compat.bean.SkuDetailsItem;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import pdf.document.scanner.R;

/**
 * Buys subscription products and reports the purchase results.
 */
public final class SubscriptionBuyer extends BaseProductPurchaser {
    /**
     * Billing style settings looked up once from the constructor's style; its frequency value is
     * written into every result event as the "style" figure.
     */
    public final BannerBillingConfig styleConfig;
    /**
     * Shared result handler that does this class's logging and preference work; subscribe wraps it
     * so a caller-supplied listener runs only after it.
     */
    public final BillingManager.PurchasesUpdateListener purchaseListener;
    /**
     * Product ID of the latest subscribe call, used when the returned purchase carries no product
     * ID and in the failure UI event.
     */
    public String productId;
    /**
     * Set by subscribe when the product already has a purchase that is not auto-renewing; only the
     * success path clears it, so a failed attempt leaves it set for the next success.
     */
    public boolean rewardBuy;
    /**
     * Entry scene of the latest subscribe call; null before any call, which the events report as
     * "unknown" or "null".
     */
    public String scene;

    /**
     * Builds the listener once per buyer, so every purchase started through this instance reports
     * into the same fields.
     */
    public SubscriptionBuyer(int style) {
        super(style);
        this.styleConfig = BillingConfigProvider.getConfig(style);
        this.purchaseListener = new BillingManager.PurchasesUpdateListener() {
            @Override
            public void onError(BuyError error) {
                // Failure path: logs three events, may show a toast, then clears the retain-dialog
                // flag; the order matters because the UI event reads that flag before it is reset.
                BillingHelper billingHelper = BillingHelper.INSTANCE;
                String[] resultParams = new String[8];
                resultParams[0] = "style";
                resultParams[1] = String.valueOf(SubscriptionBuyer.this.styleConfig.frequency);
                resultParams[2] = "enter";
                String resultScene = SubscriptionBuyer.this.scene;
                resultParams[3] = resultScene == null ? "unknown" : resultScene;
                resultParams[4] = "state";
                resultParams[5] = "fail";
                resultParams[6] = "error";
                // Formats the error as "(code)message", for example code 7 and message "busy" give
                // "(7)busy"; a null error gives "(null)null".
                resultParams[7] = new StringBuilder().append('(').append(error != null ? Integer.valueOf(error.code) : null)
                        .append(')').append(error != null ? error.message : null).toString();
                billingHelper.logEvent("billing_buy_result", resultParams);
                String enter = SubscriptionBuyer.this.scene;
                String[] proxyParams = new String[6];
                proxyParams[0] = "finish";
                proxyParams[1] = "fail";
                proxyParams[2] = "finisherror";
                // Same data in the opposite order, frequency-message(code), for example frequency
                // 2 with the error above gives "2-busy(7)".
                proxyParams[3] = new StringBuilder().append(SubscriptionBuyer.this.styleConfig.frequency).append('-')
                        .append(error != null ? error.message : null).append('(')
                        .append(error != null ? Integer.valueOf(error.code) : null).append(')').toString();
                proxyParams[4] = "ageBannerStyle";
                PrefsManager prefsManager = PrefsManager.INSTANCE;
                // Banner style comes from the "inappconfig" preferences and defaults to 1 when
                // unset.
                proxyParams[5] = String.valueOf(prefsManager.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style", 1));
                EventLogger.log("inapp_billing_proxy", proxyParams);
                String[] uiParams = new String[4];
                uiParams[0] = "finish-fail";
                StringBuilder builder = new StringBuilder().append(SubscriptionBuyer.this.styleConfig.frequency).append('-');
                String failedSku = SubscriptionBuyer.this.productId;
                // Joins frequency, SKU, the retain-dialog flag and the scene with dashes, for
                // example "2-null-false-null" when no subscribe call has set any field.
                uiParams[1] = builder.append(failedSku == null ? "null" : failedSku).append('-')
                        .append(prefsManager.openProxyFromApp("inappconfig", 0)
                        .getBoolean("cm_retain_dialog_finish_subs_or_not", false)).append('-')
                        .append(enter != null ? enter : "null").toString();
                uiParams[2] = "ageBannerStyle";
                uiParams[3] = String.valueOf(prefsManager.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style", 1));
                EventLogger.log("inapp_billing_ui", uiParams);
                // The scene is tested here, but reportPremiumSuccess writes an event only when its
                // first argument is true.
                if (enter != null) {
                    reportPremiumSuccess(false, enter);
                }
                // Error code 1 gets no toast; every other code, and a null error, shows the
                // message or an empty string.
                if (error == null || error.code != 1) {
                    String text;
                    if (error == null || (text = error.message) == null) {
                        text = "";
                    }
                    Context context = AppEnvironment.INSTANCE.getAppContext();
                    ToastMessage toast = new ToastMessage(context, text);
                    // The toast is posted as a task instead of being shown directly, which lets
                    // this callback run without regard to the calling thread.
                    PostTaskKt.postTask(toast);
                }
                // Clears the retain-dialog flag so it has no effect on the events of the next
                // purchase attempt.
                prefsManager.openProxyFromApp("inappconfig", 0).putBoolean("cm_retain_dialog_finish_subs_or_not", false);
            }

            /**
             * Logs a premium purchase success for the entry scene the purchase started from.
             */
            public final void reportPremiumSuccess(boolean success, String s) {
                // Maps each known entry scene to a "<scene>_success" event with the style
                // frequency as its value; unknown scenes and a false flag log nothing.
                if (success) {
                    switch (s) {
                        case "crop_premium":
                            EventLogger.log("buy_success", "crop_premium_success", String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "card_mode_save_premium":
                            EventLogger.log("buy_success", "card_mode_save_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "batchMode_premium":
                            EventLogger.log("buy_success", "batchMode_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "signature_premium":
                            EventLogger.log("buy_success", "signature_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "history_premium":
                            EventLogger.log("buy_success", "history_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "splash":
                            EventLogger.log("buy_success", "splash_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "add_folder_by_history_entrance_premium":
                            EventLogger.log("buy_success", "add_folder_by_history_entrance_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "ocr_mode_save_premium":
                            EventLogger.log("buy_success", "ocr_mode_save_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "ocr_recognize_premium":
                            EventLogger.log("buy_success", "ocr_recognize_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "ocr_recognize_form_crop_to_premium":
                            EventLogger.log("buy_success", "ocr_recognize_form_crop_to_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "main_premium":
                            EventLogger.log("buy_success", "main_premium_success", String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "ocr_recognize_form_history_sub_item_to_premium":
                            EventLogger.log("buy_success", "ocr_recognize_form_history_sub_item_to_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "singleMode_premium":
                            EventLogger.log("buy_success", "singleMode_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "whiteBroad_mode_save_premium":
                            EventLogger.log("buy_success", "whiteBroad_mode_save_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "ocr_recognize_form_history_to_premium":
                            EventLogger.log("buy_success", "ocr_recognize_form_history_to_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "add_folder_by_history_float_btn_premium":
                            EventLogger.log("buy_success", "add_folder_by_history_float_btn_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        case "filter_premium":
                            EventLogger.log("buy_success", "filter_premium_success",
                                    String.valueOf(SubscriptionBuyer.this.styleConfig.frequency));
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPurchasesUpdated(List<PurchaseItem> updatedPurchases, String oldSku) {
                JSONObject resultJson;
                String registrationId;
                // Only the first purchase in the list is reported; a null list skips the whole
                // success path.
                PurchaseItem purchase = updatedPurchases == null ? null : updatedPurchases.get(0);
                if (purchase != null) {
                    boolean hasJson = false;
                    try {
                        // A non-empty second argument is taken as ready-made JSON and parsed as it
                        // is; otherwise the JSON is built from the purchase's own fields.
                        if (oldSku != null && oldSku.length() != 0) {
                            hasJson = true;
                        }
                        if (hasJson) {
                            resultJson = new JSONObject(oldSku);
                        } else {
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.putOpt("orderId", purchase.getOrderId());
                            jSONObject.putOpt("productId", purchase.getProductId());
                            jSONObject.putOpt("purchaseTime", purchase.getPurchaseTime());
                            jSONObject.putOpt("purchaseState", purchase.getPurchaseState());
                            jSONObject.putOpt("isAutoRenewing", purchase.getAutoRenewing());
                            jSONObject.putOpt("developerPayload", purchase.getDeveloperPayload());
                            jSONObject.putOpt("expiryTime", purchase.getExpiryTime());
                            jSONObject.putOpt("originalJson", purchase.getOriginalJson());
                            resultJson = jSONObject;
                        }
                    } catch (Exception e) {
                        if (AppEnvironment.INSTANCE.isDebuggable()) {
                            e.printStackTrace();
                        }
                        resultJson = null;
                    }
                    if (resultJson != null) {
                        Context context = AppEnvironment.INSTANCE.getAppContext();
                        // The push registration ID is optional: if fetching it throws, the upload
                        // goes ahead with a null token.
                        try {
                            PushCallbacks pushCallbacks = PushCallbacks.INSTANCE;
                            PushAgent pushAgent = PushAgent.getInstance(context);
                            registrationId = pushAgent.getRegistrationId();
                        } catch (Exception e2) {
                            if (AppEnvironment.INSTANCE.isDebuggable()) {
                                e2.printStackTrace();
                            }
                            registrationId = null;
                        }
                        try {
                            AttributionRegistry registry = AttributionRegistry.INSTANCE;
                            AttributionRegistry buyUser = AttributionRegistry.BUY_USER;
                            // Adds attribution data and the push token to the purchase JSON,
                            // converts it to a map and queues it as statistics action 4 with the
                            // final flag set.
                            resultJson.putOpt("isBuyuser", Boolean.valueOf(buyUser.isBuyuser()));
                            resultJson.putOpt("buyuserSource", buyUser.buyuserSource);
                            resultJson.putOpt("umengDeviceToken", registrationId);
                            HashMap<String, Object> data = JsonUtilsKt.toMap(resultJson);
                            StatisticsHelper.INSTANCE.enqueueAction(context, 4, data, true);
                        } catch (Exception e3) {
                            if (AppEnvironment.INSTANCE.isDebuggable()) {
                                e3.printStackTrace();
                            }
                        }
                    }
                    // Product ID fallback order is the purchase's own ID, then the ID from
                    // subscribe, then the literal "null", so the event values are never null.
                    String productId = purchase.getProductId();
                    if (productId == null) {
                        productId = SubscriptionBuyer.this.productId;
                    }
                    String fallback = "null";
                    if (productId == null) {
                        productId = "null";
                    }
                    BillingHelper billingHelper = BillingHelper.INSTANCE;
                    String[] resultParams = new String[8];
                    resultParams[0] = "style";
                    resultParams[1] = String.valueOf(SubscriptionBuyer.this.styleConfig.frequency);
                    resultParams[2] = "enter";
                    String resultScene = SubscriptionBuyer.this.scene;
                    resultParams[3] = resultScene == null ? "unknown" : resultScene;
                    resultParams[4] = "sku";
                    resultParams[5] = productId;
                    resultParams[6] = "state";
                    resultParams[7] = "success";
                    billingHelper.logEvent("billing_buy_result", resultParams);
                    String[] successParams = new String[6];
                    successParams[0] = "style";
                    successParams[1] = String.valueOf(SubscriptionBuyer.this.styleConfig.frequency);
                    successParams[2] = "enter";
                    String successScene = SubscriptionBuyer.this.scene;
                    successParams[3] = successScene != null ? successScene : "unknown";
                    successParams[4] = "sku";
                    successParams[5] = productId;
                    billingHelper.logEvent("billing_buy_success", successParams);
                    AppPrefs appPrefs = AppPrefs.INSTANCE;
                    long currentTimeMillis = System.currentTimeMillis();
                    // Stores the success time in milliseconds in AppPrefs under its fixed key.
                    appPrefs.getEdit().putLong("cm_klst_dkfkef", currentTimeMillis);
                    String enter = SubscriptionBuyer.this.scene;
                    EventLogger.log("inapp_billing_proxy", "finish", "success", "ageBannerStyle",
                            String.valueOf(appPrefs.getBannerStyle()));
                    // Realtime subscriptions log "iab_rt_sub"; the other branch logs "iab_gp_sub"
                    // and is the only one that sends the per-scene success event.
                    if (appPrefs.isRealtimeSub()) {
                        EventLogger.log("iab_rt_sub", "finish-success", String.valueOf(SubscriptionBuyer.this.styleConfig.frequency),
                                "enter", enter != null ? enter : "null", "packetName", productId, "ageBannerStyle",
                                String.valueOf(appPrefs.getBannerStyle()));
                    } else {
                        EventLogger.log("iab_gp_sub", "finish-success", String.valueOf(SubscriptionBuyer.this.styleConfig.frequency),
                                "enter", enter != null ? enter : "null", "packetName", productId, "ageBannerStyle",
                                String.valueOf(appPrefs.getBannerStyle()));
                        if (enter != null) {
                            reportPremiumSuccess(true, enter);
                        }
                    }
                    SubscriptionBuyer buyer = SubscriptionBuyer.this;
                    // A reward buy logs its own event once and then clears the flag, so a later
                    // purchase on this buyer is not counted as a reward buy unless subscribe sets
                    // it again.
                    if (buyer.rewardBuy) {
                        EventLogger.log("iab_gp_rw_buy", "finish-success", String.valueOf(buyer.styleConfig.frequency), "enter",
                                enter == null ? "null" : enter, "packetName", productId, "ageBannerStyle",
                                String.valueOf(appPrefs.getBannerStyle()));
                        SubscriptionBuyer.this.rewardBuy = false;
                    }
                    String currentScene = SubscriptionBuyer.this.scene;
                    // The constant comes first in equals so a null scene simply does not match.
                    if ("settings_continuous_scanning".equals(currentScene)) {
                        EventLogger.log("continuous_scanning_subscribe_success", "finish-success", "1");
                    }
                    String[] uiParams = new String[4];
                    uiParams[0] = "finish-success";
                    // Builds frequency-productId-isRealtime-scene, for example
                    // "2-sub_month-false-main_premium", with "null" for a missing scene.
                    StringBuilder builder = new StringBuilder().append(SubscriptionBuyer.this.styleConfig.frequency).append('-')
                            .append(productId).append('-').append(appPrefs.isRealtimeSub()).append('-');
                    String uiScene = SubscriptionBuyer.this.scene;
                    uiParams[1] = builder.append(uiScene != null ? uiScene : fallback).toString();
                    uiParams[2] = "ageBannerStyle";
                    uiParams[3] = String.valueOf(appPrefs.getBannerStyle());
                    EventLogger.log("inapp_billing_ui", uiParams);
                    Context context = AppEnvironment.INSTANCE.getAppContext();
                    String text = context.getString(R.string.purchase_state);
                    Context toastContext = AppEnvironment.INSTANCE.getAppContext();
                    ToastMessage toast = new ToastMessage(toastContext, text);
                    PostTaskKt.postTask(toast);
                    // Stores how many unexpired subscriptions getSubscriptionPurchases returns at
                    // this point, so the count depends on what the billing map or cache holds.
                    appPrefs.setPurchaseCount(SubscriptionBuyer.this.getSubscriptionPurchases().size());
                    // Resets the retain-dialog flag, as the failure path does, so each attempt
                    // starts with it cleared.
                    appPrefs.getEdit().putBoolean("cm_retain_dialog_finish_subs_or_not", false);
                }
            }
        };
    }

    @Override
    public void subscribe(Activity activity, SubscriptionProduct productInfo, String scene, BillingManager.PurchasesUpdateListener listener, String extInfo) {
        // Saves the product ID before the request is sent so the callbacks can use it when the
        // returned purchase has no product ID.
        String currentProductId = productInfo.productId;
        this.productId = currentProductId;
        // A product that has a purchase but no auto-renewal is treated as a reward buy: the show
        // event is logged now and the success event later.
        if (productInfo.hasPurchase() && !productInfo.isAutoRenewing()) {
            this.rewardBuy = true;
            EventLogger.log("iab_gp_rw_show", "show", String.valueOf(this.styleConfig.frequency), "enter", scene, "packetName",
                    currentProductId == null ? "unknown" : currentProductId, "ageBannerStyle",
                    String.valueOf(PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style", 1)));
        }
        // Set before the request is sent; a result that arrives while this call is still running
        // already sees the new scene.
        this.scene = scene;
        BillingManager billingManager = BillingManager.INSTANCE;
        SkuDetailsItem skuDetailsItem = productInfo.skuDetails;
        // Wrapper that always runs purchaseListener first and forwards to the caller's listener
        // only when one was given, so the internal logging happens whether or not a caller
        // listens.
        BillingManager.PurchasesUpdateListener purchasesUpdateListener = new BillingManager.PurchasesUpdateListener() {
            @Override
            public void onError(BuyError buyError) {
                SubscriptionBuyer.this.purchaseListener.onError(buyError);
                BillingManager.PurchasesUpdateListener purchasesUpdateListener2 = listener;
                if (purchasesUpdateListener2 == null) {
                    return;
                }
                purchasesUpdateListener2.onError(buyError);
            }

            @Override
            public void onPurchasesUpdated(List<PurchaseItem> list, String str2) {
                SubscriptionBuyer.this.purchaseListener.onPurchasesUpdated(list, str2);
                BillingManager.PurchasesUpdateListener purchasesUpdateListener2 = listener;
                if (purchasesUpdateListener2 == null) {
                    return;
                }
                purchasesUpdateListener2.onPurchasesUpdated(list, str2);
            }
        };
        // BillingManager decides whether it must connect before it runs the request; the result
        // reaches the wrapper above.
        billingManager.checkIfNeedConnection(new PurchaseRequest(skuDetailsItem, purchasesUpdateListener, activity, extInfo));
    }

    @Override
    public SubscriptionProduct findProductInfo(String productId) {
        // A null ID returns null without asking BillingManager.
        if (productId == null) {
            return null;
        }
        return BillingManager.INSTANCE.getProductInfo(productId);
    }

    @Override
    public List<SubscriptionProduct> getProductInfos() {
        // Returns whatever subscription details BillingManager holds at the time of the call;
        // querySubscriptions is the call that asks for fresh ones.
        return BillingManager.INSTANCE.getSubsSkuDetails();
    }

    @Override
    public void querySubscriptions(BillingManager.SkuDetailsListener onQueryFinishedListener) {
        BillingManager billingManager = BillingManager.INSTANCE;
        // Requests details of type "subs"; the listener receives the result once any needed
        // connection is made.
        billingManager.checkIfNeedConnection(new PurchaseCallback("subs", onQueryFinishedListener));
    }

    @Override
    public List<PurchaseItem> getSubscriptionPurchases() {
        Collection<PurchaseItem> values;
        List<PurchaseItem> history;
        BillingManager billingManager = BillingManager.INSTANCE;
        // Uses the in-memory subscription purchases first; the preference cache is read only when
        // BillingManager has no "subs" map.
        HashMap<String, PurchaseItem> map = BillingManager.purchasesByType.get("subs");
        List<PurchaseItem> subs = map == null ? null : (values = map.values()) == null ? null : CollectionUtils.toList(values);
        if (subs == null) {
            // Fall back to the purchases cached in preferences.
            Set<String> hashSet = PrefsManager.INSTANCE.openProxyFromApp("billing_cache", 0).getStringSet("purchaseHistory_subs", null);
            if (hashSet == null) {
                history = null;
            } else {
                ArrayList<PurchaseItem> cachedPurchases = new ArrayList<>();
                for (String entry : hashSet) {
                    // Entries that do not deserialize to a PurchaseItem are dropped instead of
                    // failing the whole read.
                    Object deserialized = BillingCache.deserialize(entry);
                    PurchaseItem item = deserialized instanceof PurchaseItem ? (PurchaseItem) deserialized : null;
                    if (item != null) {
                        cachedPurchases.add(item);
                    }
                }
                history = cachedPurchases;
            }
            subs = history;
        }
        // With neither source present an empty list is filtered, so callers such as the success
        // path get a list, possibly empty, and never null.
        return billingManager.filterExpiredPurchases(subs == null ? new ArrayList<>() : subs);
    }
}
