/*
 * Serves as the app's billing entry point. Initialization builds the strategy config and banner
 * style, registers the subscription and prize-wheel SKUs with BillingManager, and picks the
 * purchaser that later ownership checks read. showBillingDialog packs style values into a bundle
 * and starts BillingActivity. Every ownership query funnels into hasOwnedProduct. logEvent appends
 * attribution, country and purchase-point details to each event before passing it to EventLogger.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.android.billing.compat.BillingManager
import com.obmeren.pdf.ui.BillingActivity
import org.json.JSONObject
import pdf.document.scanner.R
import java.util.concurrent.ConcurrentLinkedQueue

object BillingHelper : EventReporter {
  @JvmField
  val EMPTY: String = ""

  @JvmField
  val MASK: String = "***"

  @JvmField
  val TAG: String = BillingHelper::class.java.name

  @JvmField
  val holder: BillingDefaultStrategyConfig

  @JvmField
  val styleConfig: BannerBillingConfig

  @JvmField
  var advertisingId: String? = null

  @JvmField
  val productCache: BaseProductPurchaser

  @JvmField
  var subscriptionSkus: HashSet<String>

  init {
    val billingDefaultStrategyConfig = BillingDefaultStrategyConfig()
    holder = billingDefaultStrategyConfig
    ConcurrentLinkedQueue<Any>()
    styleConfig = BannerBillingConfig(
      billingDefaultStrategyConfig,
      10,
      DefaultBillingStrategyParser::class.java
    )
    val subscriptionSkus2 = arrayOf(
      "com.billing.year",
      "com.billing.month",
      "com.billing.year20off",
      "com.billing.year30off",
      "com.billing.month20off",
      "com.billing.month30off",
      ""
    )
    // The empty entry stays in subscriptionSkus, but the filter on the next line keeps it out of
    // the SKUs registered for purchase.
    subscriptionSkus = hashSetOf(*subscriptionSkus2)
    // The app's own subscriptions and the prize wheel's products are the products the app asks Play for.
    BillingManager.addInAppSkus((subscriptionSkus + PrizeWheel.prizeItems.map { it.sku }).filter { it.isNotEmpty() })
    // When the "inappconfig" flag is set, a fresh BaseProductPurchaser is used. Otherwise the
    // shared purchaser is reused if it is already a SubscriptionBuyer, or it is replaced by a new
    // one, so other readers of shared see the same instance.
    productCache = if (PrefsManager.openProxyFromApp(
        "inappconfig",
        0
      ).getBoolean("cm_sb_dkkekfklskd", false)
    ) {
      BaseProductPurchaser(10)
    } else {
      val defaultPurchaser = BaseProductPurchaser.shared
      if (defaultPurchaser is SubscriptionBuyer) {
        defaultPurchaser
      } else {
        val subscriptionBuyer = SubscriptionBuyer(10)
        BaseProductPurchaser.shared = subscriptionBuyer
        subscriptionBuyer
      }
    }
  }

  @JvmStatic
  fun showBillingDialog(
    context: Context,
    entrance: String,
    isSub: Boolean = true,
    cls: Class<*>? = null,
    converged: Boolean = false,
  ) {
    val frequency = styleConfig.frequency
    // A frequency of 3 selects the style 3 layout, and every other value falls back to style 4.
    val layoutId = if (frequency == 3) {
      R.layout.layout_style_billing_3
    } else {
      R.layout.layout_style_billing_4
    }
    val type = 1
    // The config's retryDelay value is passed on as the number of buttons.
    val buttonCount = styleConfig.retryDelay
    val bundle = Bundle().apply {
      putBoolean("ispvn_fjdkfdk", converged)
      putBoolean("false_kmsdlkj", isSub)
      putString("Ie_fgdfgdsjkf", entrance)
      putInt("iblri_fkdfke", layoutId)
      putInt("ibs_fdkfdkf", frequency)
      putInt("ist_fdkfekf", type)
      putInt("isbi_qwesqw", 10)
      putInt("isbn_anjweq", buttonCount)
    }
    // Without a network, only a toast is shown and no activity starts or billing_show event is
    // sent, but the inapp_billing_ui event below is logged in both branches.
    if (!NetworkChecker.isNetworkAvailable()) {
      Toast.makeText(context, R.string.billing_dialog_no_network_tips, Toast.LENGTH_SHORT).show()
    } else {
      val intent = Intent(context, BillingActivity::class.java)
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
      intent.putExtras(bundle)
      context.startActivity(intent)
      logEvent(
        "billing_show",
        "enter",
        bundle.getString("Ie_fgdfgdsjkf") ?: "unknown",
        "style",
        bundle.getInt("ibs_fdkfdkf", -1).toString(),
        "button_number",
        bundle.getInt("isbn_anjweq", -1).toString()
      )
    }
    EventLogger.log(
      "inapp_billing_ui",
      "enter",
      entrance,
      "ageBannerStyle",
      PrefsManager.openProxyFromApp("inappconfig", 0)
        .getInt("cm_subcript_banner_style", 1).toString()
    )
  }

  /**
   * Returns true when the banner is switched off or any subscription purchase is owned.
   */
  @JvmStatic
  fun isBillingEnabled(): Boolean = !styleConfig.showBanner || hasOwnedProduct()

  /** Whether a subscription is owned, under the names other screens call it by: [hasOwnedProduct]. */
  @JvmStatic
  fun isSubscribed(): Boolean = hasOwnedProduct()

  @JvmStatic
  fun isPurchased(): Boolean = hasOwnedProduct()

  @JvmField
  val instance: BillingHelper = this

  @JvmStatic
  fun getInstance(): BillingHelper = this

  /**
   * Appends fixed key/value pairs after the caller's parameters. For example,
   * logEvent("billing_show", "enter", "home") sends enter, home, buyusersource, the source,
   * country, the resolved value, then a P_ name and a description for billing_free_trial and for
   * billing_paid.
   */
  override fun logEvent(name: String, vararg params: String) {
    val args = params.toMutableList()
    args.add("buyusersource")
    args.add(AttributionRegistry.instance.buyUserSource ?: "unknown")
    args.add("country")
    args.add(ValueResolver.resolveValue() ?: "unknown")

    val subChangePoints = arrayOf("billing_free_trial", "billing_paid")
    subChangePoints.forEach {
      val detail = EventTracker.config.getDetail(it)
      args.add("P_$it")
      args.add("$it=[${detail.getSource()}]${ActivityTracker.describe(detail, "[error]")}")
    }
    EventLogger.log(name, *args.toTypedArray())
  }

  fun encodeBillingParams(style: Int, entrance: String): String {
    val jsonObject = JSONObject()
    jsonObject.put("gaid", advertisingId)
    val registry = AttributionRegistry.instance
    jsonObject.put("bu", registry.buyUserSource)
    jsonObject.put("style", style)
    jsonObject.put("entrance", entrance)
    // Reads the campaign map while holding the registry's lock, then looks up the "ko" and "af"
    // entries outside it.
    val registeredEntries = synchronized(registry) { registry.campaigns }
    val koUtmName = registeredEntries["ko"]?.name
    val afUtmName = registeredEntries["af"]?.name
    if (!koUtmName.isNullOrEmpty()) {
      jsonObject.put("koCampaignName", koUtmName)
    }
    if (!afUtmName.isNullOrEmpty()) {
      jsonObject.put("afCampaignName", afUtmName)
    }
    // Removing newlines and spaces keeps the encoded parameters on one unbroken line.
    return StringUtils.encodeToBase64(jsonObject.toString().toByteArray())
      .replace("\n", "")
      .replace(" ", "")
  }

  /**
   * pSku limits the check to one product id, and sublist excludes the ids it lists; with both
   * null, any purchase counts. For example, purchases [year, month] with sublist [year] leave
   * month, so the result is true. Every call also records the total purchase count in AppPrefs.
   */
  fun hasOwnedProduct(pSku: String? = null, sublist: List<String>? = null): Boolean {
    val purchases = BillingHelper.productCache.getSubscriptionPurchases()
    AppPrefs.setPurchaseCount(purchases?.size ?: 0)
    val filteredPurchases = purchases?.filter { purchaseItem ->
      (pSku == null || purchaseItem.productId == pSku)
        && (sublist == null || !sublist.contains(purchaseItem.productId))
    }
    return !filteredPurchases.isNullOrEmpty()
  }
}
