/*
 * Keeps shared billing state for the app: the configured subscription SKUs, product details and
 * purchases cached per SKU type, and soft-referenced listener lists. Callers first go through
 * checkIfNeedConnection, which binds to the Play Store billing service directly and queues
 * connection listeners until setup reports back; SKU-detail and purchase queries then run against
 * the shared billingClient. Purchases arrive either pushed through PurchaseUpdateHandler or pulled
 * by queryPurchases. Either way they are acknowledged, turned into PurchaseItem, cached by type
 * and SKU, persisted, and handed to LiveData and to one-shot listeners. attachPurchaseItems joins
 * cached product details to cached purchases by SKU.
 */
package com.android.billing.compat

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billing.compat.bean.PurchaseItem
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zza
import java.lang.ref.SoftReference
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONObject
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import unnamed.AcknowledgePurchaseRunnable
import unnamed.AcknowledgeTimeoutRunnable
import unnamed.AnalyticsTracker
import unnamed.AppEnvironment
import unnamed.BillingClient
import unnamed.BillingClientImpl
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import unnamed.BillingResults
import unnamed.BillingServiceConnection
import unnamed.BillingWorkScheduler
import unnamed.BuyError
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.PrefsManager
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseListener
import unnamed.QueryPurchasesCallable
import com.android.billingclient.api.SkuDetailsParams
import unnamed.SkuDetailsResponseHandler
import unnamed.SubscriptionProduct
import unnamed.BillingCache.putObject
import unnamed.BillingCache.savePurchaseHistory

object BillingManager {

    @JvmField
    var isSetupComplete = false
    /**
     * Set by checkIfNeedConnection to 0 when idle or failed, 1 while connecting and 2 once
     * connected; a value of 1 makes later calls only queue their listener.
     */
    @JvmField
    var connectionState = 0
    /**
     * Copied as the "developerPayload" field of the JSON summary built in onPurchasesUpdated.
     */
    @JvmField
    var developerPayload: String? = null
    /**
     * While null, logEvent does nothing, so analytics events are dropped.
     */
    @JvmField
    var analyticsTracker: AnalyticsTracker? = null

    @JvmField
    var inApps = CopyOnWriteArrayList<String>()
    @JvmField
    var subscriptions = CopyOnWriteArrayList<String>()

    /**
     * Appends the given subscription SKUs as they are, so passing a SKU twice stores it twice.
     */
    fun addInAppSkus(subs: List<String>, inAppSkus: List<String> = emptyList()) {
        if (subs.isNotEmpty()) {
            subscriptions.addAll(subs)
        }
    }

    /**
     * Resolves the type by list membership; inApps is checked first, so a SKU in both lists gives
     * "inapp", and one in neither gives null.
     */
    private fun getSkuType(skuId: String): String? {
        return when {
            inApps.contains(skuId) -> "inapp"
            subscriptions.contains(skuId) -> "subs"
            else -> null
        }
    }

    /**
     * Passed to the client at construction so that purchase updates from the billing library reach
     * onPurchasesUpdated.
     */
    @JvmField
    val purchaseUpdateHandler = PurchaseUpdateHandler()
    /**
     * Built when the object is first touched; AppEnvironment.appContext must already be set or the
     * !! throws during initialisation.
     */
    @JvmField
    var billingClient: BillingClient = BillingClientImpl(null, AppEnvironment.appContext!!, purchaseUpdateHandler)
    /**
     * Soft references let the garbage collector drop a listener under memory pressure; a cleared
     * reference is skipped silently when results are delivered.
     */
    @JvmField
    val connectionListeners =
        CopyOnWriteArrayList<SoftReference<ConnectionListener>?>()
    @JvmField
    val purchasesListeners =
        CopyOnWriteArrayList<SoftReference<PurchasesUpdateListener>?>()
    /**
     * Two-level map keyed by SKU type, then SKU; read by getProductInfo and getSubsSkuDetails.
     */
    @JvmField
    var productInfos = HashMap<String, HashMap<String, SubscriptionProduct>>()
    /**
     * Same two-level layout: queryPurchases replaces it wholesale, while onPurchasesUpdated adds
     * single entries.
     */
    @JvmField
    var purchasesByType = HashMap<String, HashMap<String, PurchaseItem>>()
    /**
     * Sent as the "button_number" attribute of the trial-start analytics event.
     */
    @JvmField
    var buttonNumber = 3

    /**
     * The listener is always queued first, then one of three paths runs: if the client is ready,
     * every queued listener gets success now; if state is 1, the method returns and the pending
     * setup callback flushes the queue; otherwise setup starts. Both flush lambdas snapshot and
     * clear the queue before notifying, so each queued listener hears exactly one outcome, and
     * listeners added during a callback wait for the next round.
     */
    fun checkIfNeedConnection(listener: ConnectionListener) {
        val postSetupSuccess: () -> Unit = {
            val list = connectionListeners.toList()
            connectionListeners.clear()
            list.forEach {
                it?.get()?.onConnected()
            }
        }
        val postSetupFail: (BuyError) -> Unit = { resultItem ->
            val list = connectionListeners.toList()
            connectionListeners.clear()
            list.forEach {
                it?.get()?.onConnectionFailed(resultItem)
            }
        }

        connectionListeners.add(SoftReference(listener))
        if (billingClient.isReady()) {
            connectionState = 2
            postSetupSuccess() // биллинг уже настроен, делаем все как в onBillingSetupFinished, просто прокидываем реузльтат вызвавшему
            return
        }
        if (connectionState == 1) {
            return // уже подключаемся, все в очереди listeners
        }
        connectionState = 1
        // Only response code 0 counts as connected; any other code, or a disconnect (reported as
        // code -1), resets connectionState to 0 so the next call retries setup, and fails every
        // queued listener.
        val setupListener = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == 0) {
                    connectionState = 2
                    postSetupSuccess()
                } else {
                    connectionState = 0
                    postSetupFail(BuyError.fromResponseCode(responseCode))
                }
            }

            override fun onBillingServiceDisconnected() {
                connectionState = 0
                postSetupFail(BuyError(-1, "Play Store service is not connected now - potentially transient state"))
            }
        }
        // The cast requires billingClient to be a BillingClientImpl; any other BillingClient
        // assigned to the field makes this throw ClassCastException.
        val client = billingClient as BillingClientImpl
        // These branches follow the client's own state (ready, 1 connecting, 3 closed), and each
        // reports through setupListener, so the code carried by the chosen BillingResults value
        // decides between success and failure.
        if (client.isReady()) {
            zza.zzj("BillingClient", "Service connection is valid. No need to re-initialize.")
            setupListener.onBillingSetupFinished(BillingResults.OK)
        } else if (client.state == 1) {
            zza.zzk("BillingClient", "Client is already in the process of connecting to billing service.")
            setupListener.onBillingSetupFinished(BillingResults.CONNECTION_IN_PROGRESS)
        } else if (client.state == 3) {
            zza.zzk("BillingClient",
                "Client was already closed and can't be reused. Please create another instance.")
            setupListener.onBillingSetupFinished(BillingResults.SERVICE_DISCONNECTED)
        } else {
            // State 1 is set before binding so that a call arriving meanwhile takes the "already
            // connecting" branch.
            client.state = 1
            val broadcastManager = client.broadcastManager
            val receiver = broadcastManager.receiver
            val context = broadcastManager.context
            val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
            // The registered flag keeps the PURCHASES_UPDATED receiver from being registered twice
            // when setup runs again.
            if (!receiver.registered) {
                context.registerReceiver(receiver.owner.receiver, filter)
                receiver.registered = true
            }
            zza.zzj("BillingClient", "Starting in-app billing setup.")
            // The service connection holds setupListener, so a successful bind reports its result
            // later through that connection, not here.
            client.serviceConnection = BillingServiceConnection(client, setupListener)
            // bind to the billing service of the Play Store
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            intent.setPackage("com.android.vending")
            // Only the first resolved service is tried, and it must belong to com.android.vending
            // and have a non-null class name.
            val services = client.context.packageManager.queryIntentServices(intent, 0)
            if (services != null && services.isNotEmpty()) {
                val serviceInfo = services[0].serviceInfo
                if (serviceInfo != null) {
                    val packageName = serviceInfo.packageName
                    val name = serviceInfo.name
                    if ("com.android.vending" == packageName && name != null) {
                        val componentName = ComponentName(packageName, name)
                        val bindIntent = Intent(intent)
                        bindIntent.component = componentName
                        bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion)
                        // On a successful bind the method returns with connectionState still 1;
                        // listeners are notified once the service connection calls back.
                        if (client.context.bindService(bindIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
                            zza.zzj("BillingClient", "Service was bonded successfully.")
                            return
                        }
                        zza.zzk("BillingClient", "Connection to Billing service is blocked.")
                    } else {
                        zza.zzk("BillingClient", "The device doesn't have valid Play Store.")
                    }
                }
            }
            // Reached when no service resolves, the package does not match, or binding is refused;
            // the client goes back to state 0 and listeners get BILLING_UNAVAILABLE.
            client.state = 0
            zza.zzj("BillingClient", "Billing service unavailable on device.")
            setupListener.onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE)
        }
    }

//    вместе с  запросом на реальные покупки из плейстора переназначаем (дополняем) все покупки собственно
    fun attachPurchaseItems(
        productInfos:
        Collection<SubscriptionProduct>?)
    : Collection<SubscriptionProduct>? {
        // A product with no linked purchase is matched by productId against the cached "subs"
        // bucket only. A product that already has one gets it acknowledged again, which
        // acknowledgePurchase skips once it is acknowledged or not purchased. The products are
        // changed in place and the same collection is returned; null input returns null.
        productInfos?.forEach { productInfo ->
            val attachedItem = productInfo.purchaseItem
            if (attachedItem == null){
                val skuId = productInfo.productId
                val purchaseItem = if (skuId == null) null else purchasesByType["subs"]?.get(skuId)
                if (purchaseItem != null){
                    productInfo.purchaseItem = purchaseItem
                }
            } else {
                acknowledgePurchase(attachedItem.purchase)
            }
        }
        return productInfos
    }

    @JvmField
    val skuDetailsResult: LiveData<SkuDetailsResult> = MutableLiveData()

    /**
     * Other types, including null, leave the SKU list empty; a null type then throws in
     * queryNewSkuDetails.
     */
    fun querySkuDetails(skuType: String?, listener: SkuDetailsListener?) {
        val skusList = mutableListOf<String>().apply {
            when (skuType) {
                "inapp" -> addAll(inApps)
                "subs" -> addAll(subscriptions)
            }
        }
        queryNewSkuDetails(skuType, skusList, listener)
    }

    /**
     * Keeps only cached subscription details whose SKU is still configured, then links purchases.
     * Example: subscriptions [a, b] and a cache holding a and c returns just a's product. It
     * returns null when no "subs" bucket is cached, and the order follows HashMap iteration.
     */
    fun getSubsSkuDetails(): List<SubscriptionProduct>? {
        val skus = subscriptions.toTypedArray()
        return productInfos["subs"]?.filterKeys { key -> key in skus }
            ?.values?.let { attachPurchaseItems(it)?.toList() }
    }

    /**
     * The SKU list goes into a new ArrayList for the request, and results are delivered through
     * SkuDetailsResponseHandler, which receives the type and the listener.
     */
    private fun queryNewSkuDetails(
        skuType: String?,
        skusList: MutableList<String>,
        listener: SkuDetailsListener?
    ) {
        if (skuType == null) { throw IllegalArgumentException("SKU type must be set") }

        val skuDetailsParams = SkuDetailsParams.newBuilder()
        skuDetailsParams.setType(skuType)
        skuDetailsParams.setSkusList(ArrayList(skusList))
        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), SkuDetailsResponseHandler(skuType, listener))
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    class PurchaseUpdateHandler: PurchaseListener {
        @JvmField
        var skuType: String? = null

        /**
         * On code 0 with a non-null list, every purchase is acknowledged and converted, but only
         * the first updates caches, persistence and trial analytics; all items still reach
         * LiveData and listeners. Any other outcome posts just the error and calls onError.
         * Listeners are cleared at the end either way, so each registration covers one update.
         */
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            val responseCode = billingResult.responseCode
            val buyError = BuyError.fromResponseCode(responseCode)
            if (responseCode == 0 && purchases != null) {
                val purchaseItems = purchases.map { purchase ->
                    val skuId: String = purchase.skus[0]
                    acknowledgePurchase(purchase)
                    val isInApp = getSkuType(skuId) == "inapp"
                    val message = "Got a verified purchase: $purchase"
                    PurchaseItem.create(purchase)
                }
                val purchaseItem = purchaseItems.getOrNull(0)
                val skuId = purchaseItem?.productId
                if (purchaseItem != null && skuId != null) {
                    val productInfo = getProductInfo(skuId)
                    // The type comes from cached details, then from list membership, and falls
                    // back to "subs".
                    val skuType = productInfo?.skuDetails?.type ?: getSkuType(skuId) ?: "subs"
                    productInfo?.purchaseItem = purchaseItem
                    // Creates the type bucket on the first purchase of that type.
                    if (purchasesByType[skuType] == null){
                        purchasesByType[skuType] = hashMapOf()
                    }
                    purchasesByType[skuType]?.put(skuId, purchaseItem)
                    // For type "subs" and SKU "premium" the cache key is "P_subs_premium"; the
                    // history save that follows writes the whole bucket, not only this purchase.
                    putObject("P_${skuType}_$skuId", purchaseItem)
                    savePurchaseHistory(skuType, purchasesByType[skuType]?.values?.toList())

                    val prefKey = BillingWorkScheduler.label
                    val skuDetails = productInfo?.skuDetails
                    if (productInfo != null && skuDetails != null) {
                        val orderId = purchaseItem.orderId
                        val token = purchaseItem.purchaseToken
                        // Converts micros to units, e.g. 4990000 micros becomes 4.99f.
                        val priceAmountFloatValue = skuDetails.priceAmountMicros.toFloat() / 1000000f
                        val currencyStr = skuDetails.priceCurrencyCode
                        val productId = skuDetails.productId
                        // The time from addPeriod on the purchase time and trial period, plus
                        // 86400000 ms (one day), forms the first part of the event key. For
                        // example, 123_premium_4.99_USD.
                        val nextBilling = (productInfo.addPeriod(purchaseItem.purchaseTime, productInfo.freeTrialPeriod) +
                                24 * 3600 * 1000).toString()
                        val triggerEvent = "$nextBilling" +
                                "_$productId" +
                                "_$priceAmountFloatValue" +
                                "_$currencyStr"

                        // the trial start is reported only once for the same event
                        val preferences = PrefsManager.instance.getPreferences("PrefCommon", 0)
                        // The preference holds the last key sent; an identical key suppresses both
                        // the analytics event and the broadcast, while a change in time, product,
                        // price or currency sends them again.
                        val lastTrialEvent = preferences.getString("cm_lbpsi_kdkefk", "")
                        if ((lastTrialEvent ?: "") != triggerEvent) {
                            val editor = PrefsManager.instance.getPreferences("PrefCommon", 0).edit()
                            editor.putString("cm_lbpsi_kdkefk", triggerEvent).apply()
                            logEvent("billing_start_trial",
                                "orderId", orderId ?: "unknown",
                                "sku", productId.toString(),
                                "skus", "$productId:$currencyStr",
                                "button_number", buttonNumber.toString())
                            val context = AppEnvironment.appContext!!
                            // A local, in-process broadcast with state 0 and the purchase details;
                            // null values become empty strings.
                            val intent = Intent("purchaseStateChange")
                            intent.putExtra("state", 0)
                            intent.putExtra("price", priceAmountFloatValue)
                            intent.putExtra("currency", currencyStr ?: "")
                            intent.putExtra("subscriptionId", productId ?: "")
                            intent.putExtra("orderId", orderId ?: "")
                            intent.putExtra("originalJson", purchaseItem.originalJson ?: "")
                            intent.putExtra("signature", purchaseItem.signature ?: "")
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        }
                    }
                }

                val developerPayload = BillingManager.developerPayload
                // Only the first purchase is summarised; an empty list gives null, and a JSON
                // failure gives an error object holding the exception message.
                val jsonObj: String? = if (purchases.isEmpty()) null else purchases.getOrNull(0)?.let {
                    val orderId = it.orderId ?: ""
                    val productId = it.skus.firstOrNull() ?: ""
                    val purchaseTime = it.purchaseTime
                    val purchaseState = it.purchaseState
                    val isAutoRenewing = it.isAutoRenewing
                    val isAcknowledged = it.isAcknowledged
                    val obfuscatedAccountId = it.accountIdentifiers?.obfuscatedAccountId ?: ""
                    val obfuscatedProfileId = it.accountIdentifiers?.obfuscatedProfileId ?: ""
                    try {
                        JSONObject().apply {
                            putOpt("orderId", orderId)
                            putOpt("productId", productId)
                            putOpt("purchaseTime", purchaseTime)
                            putOpt("purchaseState", purchaseState)
                            putOpt("isAutoRenewing", isAutoRenewing)
                            putOpt("developerPayload", developerPayload)
                            putOpt("isAcknowledged", isAcknowledged)
                            putOpt("obfuscatedAccountId", obfuscatedAccountId)
                            putOpt("obfuscatedProfileId", obfuscatedProfileId)
                        }.toString()
                    } catch (e: Exception) {
                        "{\"error\": \"${e.message}\"}"
                    }
                } ?: "{}"
                (purchasesResult as MutableLiveData<PurchasesResult>).postValue(PurchasesResult(buyError, purchaseItems, jsonObj))
                // Iterates over a snapshot, so listeners can register or unregister during
                // delivery without affecting this pass.
                purchasesListeners.toList().forEach {
                    it?.get()?.onPurchasesUpdated(purchaseItems, jsonObj)
                }
            } else {
                (purchasesResult as MutableLiveData<PurchasesResult>).postValue(PurchasesResult(buyError))
                purchasesListeners.toList().forEach {
                    it?.get()?.onError(buyError)
                }
            }
            purchasesListeners.clear()
        }
    }

    /**
     * A purchase with expiryTime of 0 or less gets it filled from getSubscriptionEndTime on its
     * product info, or 0 when no product info exists. Only items expiring after now are kept, and
     * the items are changed in place. Example: expiryTime 0 and an unknown SKU stays 0, so the
     * item is dropped.
     */
    fun filterExpiredPurchases(purchases: List<PurchaseItem>): List<PurchaseItem> {
//            subscription life time
        val currentTimeMillis = System.currentTimeMillis()
        val filteredPurchaseItems: MutableList<PurchaseItem> = ArrayList()
        for (purchaseItem in purchases) {
            if (purchaseItem.expiryTime <= 0) {
                val skuId = purchaseItem.productId
                if (skuId != null) {
                    val skuDetails = getProductInfo(skuId)
                    purchaseItem.expiryTime = if (skuDetails != null) {
                        skuDetails.getSubscriptionEndTime(purchaseItem.purchaseTime)
                    } else 0
                }
            }
            if (purchaseItem.expiryTime > currentTimeMillis) filteredPurchaseItems.add(purchaseItem)
        }
        return filteredPurchaseItems
    }

    /**
     * Callback pair used by queryPurchases: onPurchases on success, onError otherwise.
     */
    interface PurchasesQueryListener {
        fun onPurchases(skuType: String?, purchases: List<PurchaseItem>?)
        fun onError(error: BuyError?)
    }
    interface PurchasesLoadListener {
        fun onPurchasesLoaded(skuType: String?, inAppPurchases: List<PurchaseItem>?, subsPurchases: List<PurchaseItem>?)
        fun onError(error: BuyError?)
    }

    /**
     * Searches every type bucket for the SKU, links purchases on all matches, and returns the
     * first, in HashMap order of types.
     */
    fun getProductInfo(sku: String): SubscriptionProduct? {
        return productInfos.values.mapNotNull { it[sku] }
            .apply { attachPurchaseItems(this) }.firstOrNull()
    }

    @JvmField
    val queryPurchasesResult: LiveData<QueryPurchasesResult> = MutableLiveData()

    /**
     * Runs synchronously and blocks the caller for up to 5000 ms on future.get. Any type other
     * than "subs", including null, throws RuntimeException. Failures are mapped to results: not
     * ready gives SERVICE_DISCONNECTED, timeout or cancellation gives SERVICE_TIMEOUT, and any
     * other exception gives INTERNAL_ERROR.
     */
    fun queryPurchases(
        skuType: String?,
        listener: PurchasesQueryListener?
    ): QueryPurchasesResult {
        if (skuType != "subs") {
            throw RuntimeException("Only temporarily supported SUBS")
        }
        val client = billingClient as BillingClientImpl
        val purchasesResult: Purchase.PurchasesResult? = when {
            !client.isReady() -> Purchase.PurchasesResult(BillingResults.SERVICE_DISCONNECTED, null)
            TextUtils.isEmpty(skuType) -> {
                zza.zzk("BillingClient", "Please provide a valid SKU type.")
                Purchase.PurchasesResult(BillingResults.INVALID_SKU_TYPE, null)
            }
            else -> {
                val future = client.executeAsync(QueryPurchasesCallable(client, skuType), 5000L, null)
                try {
                    future.get(5000L, TimeUnit.MILLISECONDS) as Purchase.PurchasesResult?
                } catch (e: TimeoutException) {
                    Purchase.PurchasesResult(BillingResults.SERVICE_TIMEOUT, null)
                } catch (e: CancellationException) {
                    Purchase.PurchasesResult(BillingResults.SERVICE_TIMEOUT, null)
                } catch (e: Exception) {
                    Purchase.PurchasesResult(BillingResults.INTERNAL_ERROR, null)
                }
            }
        }
        // A null result maps to response code -100.
        val resultItem = BuyError.fromResponseCode(purchasesResult?.let { it.billingResult.responseCode } ?: -100)
        if (purchasesResult != null && purchasesResult.billingResult.responseCode == 0) {
            val parsedPurchases = purchasesResult.purchasesList
            parsedPurchases?.forEach {
                acknowledgePurchase(it)
            }
            val purchaseItems = parsedPurchases?.map { PurchaseItem.create(it) }
            purchaseItems?.forEachIndexed { index, purchaseItem ->
                val message = "query purchases: [$index]=$purchaseItem"
            }
            // Clearing drops cached purchases of every type, then rebuilds only "subs"; items
            // without a productId are skipped, and for a repeated productId the later item wins.
            purchasesByType.clear()
            if (purchaseItems != null) {
                purchasesByType["subs"] = hashMapOf(*purchaseItems.mapNotNull { item ->
                    item.productId?.let { productId -> productId to item }
                }.toTypedArray())
            }

            // set to LiveData
            savePurchaseHistory(skuType, purchaseItems)
            listener?.onPurchases(skuType, purchaseItems)
            val result = QueryPurchasesResult(resultItem, skuType, purchaseItems)
            (queryPurchasesResult as MutableLiveData<QueryPurchasesResult>).postValue(result)
            return result
        }
        // The failure path posts a result without purchases, calls onError and returns the same
        // result.
        val result = QueryPurchasesResult(resultItem, skuType)
        (queryPurchasesResult as MutableLiveData<QueryPurchasesResult>).postValue(result)
        listener?.onError(resultItem)
        return result
    }

    @JvmField
    val purchasesResult: LiveData<PurchasesResult> = MutableLiveData()

    /**
     * Attributes are a flat vararg of alternating names and values, as in the trial-start event.
     */
    fun logEvent(event: String, vararg attributes: String) {
        analyticsTracker?.trackEvent(event, *attributes)
    }

    /**
     * Acts only on purchases that are PURCHASED and not yet acknowledged; a null token throws
     * IllegalArgumentException. After that, readiness, an empty token and feature support are
     * checked, then the request runs with a 30000 ms timeout, and a null future reports
     * nullFutureResult. Every outcome goes to the empty listener, so callers receive no signal.
     */
    fun acknowledgePurchase(purchase: Purchase?) {
        if (purchase == null) return
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) { return }
        // Acknowledge the purchase if it hasn't already been acknowledged.
        if (purchase.isAcknowledged) return
        val purchaseToken = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken).build()
        // the acknowledge result is not handled
        val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener { }
        val client = billingClient as BillingClientImpl
        if (!client.isReady()) {
            acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(BillingResults.SERVICE_DISCONNECTED)
        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.purchaseToken)) {
            zza.zzk("BillingClient", "Please provide a valid purchase token.")
            acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(BillingResults.INVALID_PURCHASE_TOKEN)
        } else if (!client.acknowledgeSupported) {
            acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(BillingResults.FEATURE_NOT_SUPPORTED)
        } else if (client.executeAsync(
                AcknowledgePurchaseRunnable(client, acknowledgePurchaseParams, acknowledgePurchaseResponseListener),
                30000L,
                AcknowledgeTimeoutRunnable(acknowledgePurchaseResponseListener)) == null) {
            acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(client.nullFutureResult())
        }
    }

    class QueryPurchasesResult (resultItem: BuyError, skuType: String?, @JvmField val purchases: List<PurchaseItem>? = null) : BaseResult(resultItem)
    class SkuDetailsResult (
        resultItem: BuyError,
        skuType: String? = null,
        @JvmField val skuDetails: List<SubscriptionProduct>? = null) : BaseResult(resultItem)
    class PurchasesResult (
        resultItem: BuyError,
        @JvmField val purchases: List<PurchaseItem>? = null,
        originalJson: String? = null) : BaseResult(resultItem)

    /**
     * Every result carries a BuyError; subclasses add payload fields that are set only on success.
     */
    open class BaseResult (resultItem: BuyError){
        @JvmField
        val result: BuyError = resultItem
    }

    /**
     * Each queued registration in checkIfNeedConnection gets exactly one of these calls.
     */
    interface ConnectionListener {
        fun onConnected()
        fun onConnectionFailed(result: BuyError)
    }

    /**
     * Registrations are cleared after every update, so a listener must register again for the next
     * purchase.
     */
    interface PurchasesUpdateListener {
        fun onPurchasesUpdated(purchases: List<PurchaseItem>, originalJson: String?)
        fun onError(error: BuyError?)
    }

    /**
     * Handed unchanged to SkuDetailsResponseHandler, which delivers the query outcome.
     */
    interface SkuDetailsListener {
        fun onSkuDetails(type: String?, skuDetails: List<SubscriptionProduct>?)
        fun onError(error: BuyError?)
    }
}
