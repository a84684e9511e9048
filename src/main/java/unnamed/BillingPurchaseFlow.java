/*
 * Runs an in-app purchase screen. The constructor picks a product source and a config for a button
 * number, loadProducts hands the product list to the view, and purchase starts a subscription and
 * reports how it ends. The product source is either a SubscriptionBuyer shared across instances
 * through BaseProductPurchaser.shared, or a new BaseProductPurchaser used by this flow alone. The
 * view given to loadProducts is kept in callback, which later gets purchase results and close
 * requests, so loadProducts should run before purchase or maybeNotifyCallback if they are to reach
 * the view. The product helpers compare subscription periods in days to decide on upgrade offers
 * and on ordering.
 */
package unnamed;

import android.app.Activity;

import com.android.billing.compat.BillingManager;
import com.android.billing.compat.bean.PurchaseItem;
import com.obmeren.pdf.ui.BillingActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * 内购所有信息的提取，维护；产生内购行为
 */
public final class BillingPurchaseFlow implements BillingPresenter {
    /**
     * Activity that the subscribe flow is launched from.
     */
    public final Activity activity;
    public final int style;
    /**
     * Null until loadProducts stores the view, which is why every later use checks it for null.
     */
    public BillingView callback;

    public final String entrance;
    /**
     * Config for buttonNumber, read once at construction and used for limits, impressions and
     * logging.
     */
    public final BannerBillingConfig state;
    /** 提供商品信息 */
    public final BaseProductPurchaser productProvider;
    public final int buttonNumber;

    public BillingPurchaseFlow(Activity activity, String entrance, int style, int buttonNumber) {
        this.activity = activity;
        this.entrance = entrance;
        this.style = style;
        this.buttonNumber = buttonNumber;

        // When the flag read here is set, the banner config is skipped and a plain per-flow
        // purchaser is used.
        final PrefsManager.SPProxy preferences = PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0);
        final String LOCAL_CONFIG_KEY = "cm_sb_dkkekfklskd";
        boolean useLocalConfig = preferences.getBoolean(LOCAL_CONFIG_KEY, false);

        // 仅在未使用本地配置时才读取横幅配置
        boolean requiresAdjustment = !useLocalConfig
                && (buttonNumber == 10 || BillingConfigProvider.getConfig(buttonNumber).showBanner);

        // Button number 10 always takes the subscription path unless the local flag is set; any
        // other number does so only when its config has showBanner.
        if (requiresAdjustment) {
            // Reuses the shared SubscriptionBuyer so that flows share loaded product info;
            // otherwise a new one is created and replaces whatever shared held.
            if (BaseProductPurchaser.shared instanceof SubscriptionBuyer) {
                productProvider = (SubscriptionBuyer) BaseProductPurchaser.shared;
            } else {
                productProvider = BaseProductPurchaser.shared = new SubscriptionBuyer(buttonNumber);
            }
        } else {
            // This purchaser is not stored in shared, so its product info stays local to this
            // flow.
            productProvider = new BaseProductPurchaser(buttonNumber);
        }

        state = BillingConfigProvider.getConfig(buttonNumber);
    }

    @Override
    public void onMessage(String from, String msg) {

    }

    @Override
    public boolean isStateActive() {
        // Uses selectedConfig's sfnuLimit when there is one, else defaultConfig's; the state is
        // active only when that value is exactly 1.
        return (state.selectedConfig != null ? state.selectedConfig.sfnuLimit : state.defaultConfig.sfnuLimit()) == 1;
    }

    /**
     * 筛选 hasPurchase() 为真的商品
     *
     * @return 筛选后的商品；无商品信息时为 null
     */
    @Override
    public List<SubscriptionProduct> getProducts() {
        List<SubscriptionProduct> productInfos = productProvider.getProductInfos();
        // A null list passes through as null, while an empty list gives an empty result.
        if (productInfos == null) {
            return null;
        }
        List<SubscriptionProduct> products = new ArrayList<>();
        for (SubscriptionProduct p : productInfos) {
            if (p.hasPurchase()) {
                products.add(p);
            }
        }
        return products;
    }

    @Override
    public String getEntrance() {
        return entrance;
    }

    /**
     * 未购买则调整 SKU
     */
    @Nullable
    @Override
    public SubscriptionProduct getProductInfo(@NotNull String sku) {
        // Only SKUs not yet owned are swapped for their replaceSku; an owned SKU, or one with no
        // config or an empty replaceSku, is looked up as given. requireNonNull throws if
        // styleConfig has not been set.
        if (!BillingHelper.INSTANCE.hasOwnedProduct(sku, null)) {
            BannerBillingConfig originConfig = BillingHelper.styleConfig;
            Objects.requireNonNull(originConfig);
            DefaultBillingStrategyParser.SkuConfig skuConfig = originConfig.skuConfigs.get(sku);
            if (skuConfig != null && skuConfig.replaceSku.length() > 0)
                sku = skuConfig.replaceSku;
        }
        return findProduct(sku);
    }

    @Override
    public float getDiscountRatio() {
        // Ratio is a percentage: a selectedConfig cbaLimit of 80 gives 0.8, no selected config
        // with membership gives 0.3, and otherwise 1.0.
        int ratio = 100;
        if (state.selectedConfig != null) {
            ratio = state.selectedConfig.cbaLimit;
        } else if (AppConfig.INSTANCE.isProductMembership()) {
            ratio = 30;
        }
        return ratio / 100f;
    }

    @Override
    public boolean shouldOfferUpgrade(@NotNull SubscriptionProduct product) {
        final List<SubscriptionProduct> products = getProducts();

        // An already purchased, auto-renewing product is never offered an upgrade.
        if (product.hasPurchase() && product.isAutoRenewing()) {
            return false;
        }

        SubscriptionProduct upgradeProduct = null;

        if (products != null) {
            // Takes the first product in list order whose period is at least this one's, which can
            // be the product itself. For example, with a 30-day product and a list of 7 and 365
            // days, the 365-day product is picked.
            List<SubscriptionProduct> candidates = new ArrayList<>();
            for (SubscriptionProduct p : products) {
                if (p.subscriptionPeriod.totalDays >= product.subscriptionPeriod.totalDays) {
                    candidates.add(p);
                }
            }
            upgradeProduct = ListUtils.getOrNull(candidates, 0);
        }

        // No candidate means the upgrade is offered.
        if (upgradeProduct == null) {
            return true;
        }

        // getProducts keeps only products where hasPurchase() is true, so this comes down to
        // whether the candidate is not auto-renewing.
        return upgradeProduct.hasPurchase() && !upgradeProduct.isAutoRenewing();
    }

    @Override
    public int compareProducts(@NotNull SubscriptionProduct currentSelectProductInfo, @NotNull SubscriptionProduct unselectProductInfo) {
        // Returns 0, 1 or 2. When the current product's period is longer and the other product has
        // no purchase, the products whose period does not exceed the current one's are collected.
        // Only when there are none, or no product info at all, does the result become 1 for a
        // purchased, non-auto-renewing current product and 0 otherwise. Every other longer-period
        // case gives 2.
        if (currentSelectProductInfo.subscriptionPeriod.totalDays > unselectProductInfo.subscriptionPeriod.totalDays) {
            if (!unselectProductInfo.hasPurchase()) {
                final List<SubscriptionProduct> products = getProducts();
                boolean canBreak = true;
                if (products != null) {
                    List<SubscriptionProduct> higherPeriodProducts = new ArrayList<>();
                    for (SubscriptionProduct p : products) {
                        if (currentSelectProductInfo.subscriptionPeriod.totalDays >= p.subscriptionPeriod.totalDays) {
                            higherPeriodProducts.add(p);
                        }
                    }
                    canBreak = higherPeriodProducts.isEmpty();
                }

                if (canBreak) {
                    return currentSelectProductInfo.hasPurchase() && !currentSelectProductInfo.isAutoRenewing() ? 1 : 0;
                }
            }
            return 2;
        }

        // When the current period is not longer, the result depends only on whether the current
        // product has a purchase.
        if (currentSelectProductInfo.hasPurchase()) {
            currentSelectProductInfo.isAutoRenewing();
            return 1;
        }
        return 0;
    }

    @Override
    public void maybeNotifyCallback() {
        // p ranges from 1 to 10, so values 3 to 10 close the view: 8 cases in 10.
        int p = new Random().nextInt(10) + 1;
        if (p > 2 && callback != null) {
            callback.onClose();
        }
    }

    @Override
    public boolean isDisabled() {
        // Zero impressions allowed means the screen is disabled.
        return state.maxImpressions == 0;
    }

    /**
     * 加载商品内购项目信息
     */
    @Override
    public void loadProducts(BillingView callback) {
        // Stored first so that later purchase results and close requests reach this view.
        this.callback = callback;
        // The view must be a BillingActivity, or the cast throws ClassCastException.
        BillingActivity view = (BillingActivity) callback;
        view.hideLoading();

        List<SubscriptionProduct> products = productProvider.getProductInfos();
        // With no cached products a query is started, and the view is answered asynchronously.
        if (products == null || products.isEmpty()) {
            productProvider.querySubscriptions(new BillingManager.SkuDetailsListener() {
                @Override
                public void onSkuDetails(String billingResult, List<SubscriptionProduct> skuDetailsList) {
                    // Reads the list back from the provider instead of using skuDetailsList, so
                    // the view gets the provider's stored list.
                    final List<SubscriptionProduct> products = productProvider.getProductInfos();
                    callback.onProductsLoaded(products);
                }

                @Override
                public void onError(BuyError code) {
                    // A failed query hands the view null rather than an empty list.
                    callback.onProductsLoaded(null);
                }
            });
            return;
        }

        // Cached products are delivered at once, without a query.
        view.onProductsLoaded(products);
    }

    @Override
    public SubscriptionProduct findProduct(String productId) {
        return productProvider.findProductInfo(productId);
    }

    /**
     * 发起购买并上报相关事件
     */
    @Override
    public void purchase(SubscriptionProduct skuProductInfo, String scene) {
        // Logged before the purchase starts, so it counts attempts; a null product id is logged as
        // "unknown".
        BillingHelper.INSTANCE.logEvent("billing_buy",
                "style", String.valueOf(style),
                "enter", entrance,
                "sku", skuProductInfo.productId != null ? skuProductInfo.productId : "unknown",
                "scene", scene,
                "button_number", String.valueOf(BillingConfigProvider.getConfig(buttonNumber).getRetryDelay()));

        String params = BillingHelper.INSTANCE.encodeBillingParams(style, scene);
        // The listener methods below report the outcome to the view and to the event log.
        productProvider.subscribe(activity, skuProductInfo, scene, new BillingManager.PurchasesUpdateListener() {
            @Override
            public void onPurchasesUpdated(List<PurchaseItem> purchases, String tag) {
                // Only the first purchase item's id is reported; a null or empty list gives a null
                // id.
                PurchaseItem productInfo = purchases != null ? ListUtils.getOrNull(purchases, 0) : null;
                String productId = productInfo != null ? productInfo.getProductId() : null;
                // The view may be absent if loadProducts never ran.
                if (callback != null) {
                    callback.onPurchaseResult(true, productId);
                }
                BillingHelper.INSTANCE.logEvent("billing_buy_result",
                        "style", String.valueOf(style),
                        "enter", entrance,
                        "sku", productId != null ? productId : "unknown",
                        "state", "success");
                BillingHelper.INSTANCE.logEvent("billing_buy_success",
                        "style", String.valueOf(style),
                        "enter", entrance,
                        "sku", productId != null ? productId : "unknown");
            }

            @Override
            public void onError(BuyError code) {
                if (callback != null) {
                    callback.onPurchaseResult(false, null);
                }
                BillingHelper.INSTANCE.logEvent("billing_buy_result",
                        "style", String.valueOf(style),
                        "enter", entrance,
                        "state", "fail",
                        "error", "(" + (code != null ? code.code : null) + ")" + (code != null ? code.message : null));
            }
        }, params);

        // Logged once subscribe returns, whatever the outcome; the banner style falls back to 1
        // when it is not stored.
        EventLogger.logEvent("iab_gp_show", "click", String.valueOf(state.frequency),
                "enter", entrance,
                "packetName", skuProductInfo.productId != null ? skuProductInfo.productId : "unknown",
                "ageBannerStyle", String.valueOf(PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style", 1)));
    }

    /**
     * Nothing is held that needs freeing.
     */
    @Override
    public void release() {
    }
}
