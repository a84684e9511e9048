/*
 * Tracks a subscription trial until it ends and then reports whether it became a paid
 * subscription. reportPurchase logs the trial, stores expiry, product, price and currency as one
 * preference string and sets an alarm for the expiry time. That alarm, and each screen unlock
 * while the string is stored, starts this service with the check action. onStartCommand then
 * queries subscriptions. processPurchases either re-arms the alarm while expiry is ahead, or
 * reports a matching paid purchase, clears the string and stops listening for unlocks.
 */
package com.android.billing.compat.internal

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.android.absbase.AppContextProvider
import com.android.absbase.receiver.ScreenStatusBroadcastReceiver
import com.android.absbase.service.BaseService
import com.android.absbase.utils.PreferenceStore
import com.android.absbase.utils.ServiceStarter
import com.android.billing.compat.BillingManager
import unnamed.BuyError
import com.android.billing.compat.bean.PurchaseItem
import unnamed.SubscriptionProduct

class BillingService : BaseService() {
    /**
     * Hash of the class object, so every instance in one process uses the same notification id.
     */
    private val instanceHash = this::class.java.hashCode()

    override fun onCreate() {
        super.onCreate()
    }

    override fun getNotificationChannel(): NotificationChannel {
        return createNotificationChannel("channel_billing")
    }

    companion object {

        fun getScreenListener(): ScreenStatusBroadcastReceiver.ScreenStatusListener {
            return screenListener
        }

        fun getTrialEventName(): String {
            return trialEventName
        }

        fun getPaidEventName(): String {
            return paidEventName
        }

        private var tag = BillingService::class.java.name
        private var trialEventName = "billing_start_trial"
        private var paidEventName = "billing_paid"
        /**
         * Registered only while a trial state is stored; screen-on counts only when the device is
         * unlocked, since user-present follows an unlock.
         */
        private val screenListener = object : ScreenStatusBroadcastReceiver.ScreenStatusListener {
            override fun onScreenOn(context: Context, intent: Intent) {
                if (!ScreenStatusBroadcastReceiver.isScreenLocked(context)) {
                    scheduleCheck(context)
                }
            }

            override fun onUserPresent(context: Context, intent: Intent) {
                scheduleCheck(context)
            }

        }

        // Re-arm a pending purchase check left from an earlier run
        init {
            // Property initializers and init blocks run in source order, so moving this block
            // above screenListener would hand scheduleAlarm an uninitialized listener.
            scheduleAlarm()
        }

        private fun getStoredState(): String {
            val ps = PreferenceStore.getInstance()
            // An empty string means no trial is being tracked.
            return ps.getString("cm_lbpsi_kdkefk", "") ?: ""
        }

        private fun setStoredState(value: String) {
            val ps = PreferenceStore.getInstance()
            ps.putString("cm_lbpsi_kdkefk", value)
        }

        private fun buildCheckIntent(context: Context): Intent {
            val intent = Intent(context, BillingService::class.java)
            intent.action = "billing_check_purchase"
            return intent
        }

        fun scheduleCheck(context: Context) {
            ServiceStarter.startService(context, buildCheckIntent(context))
        }

        private fun processPurchases(purchases: List<PurchaseItem>?) {
            // Stored state format: expiry_productId_price_currency
            val parts = getStoredState().split("_")
            // Any count other than four parts, such as an empty state or a product id containing
            // an underscore, ends the check with no report and no alarm.
            if (parts.size != 4) return
            val expiry = parts[0].toLongOrNull() ?: return
            val now = System.currentTimeMillis()
            // Example: a stored expiry of 5000 and a clock of 6000 take this branch; a clock of
            // 4000 re-arms the alarm for 5000 instead.
            if (now >= expiry) {
                val sku = parts[1]
                val price = parts[2].toFloatOrNull() ?: return
                val currency = parts[3]
                val purchase = purchases?.firstOrNull { it.productId == sku }

                if (purchase != null) {
                    val orderId = purchase.orderId
                    PurchaseReporter.report(AppContextProvider.getContext(), 1, price, currency, sku,
                            orderId ?: "", purchase.originalJson ?: "", purchase.signature ?: "", null
                    )

                    BillingManager.logEvent(paidEventName, "orderId", orderId ?: "unknown",
                            "sku", sku, "skus", sku + ":" + currency
                    )
                }

                // Cleared whether or not a matching subscription was found, so each trial is
                // judged once and later unlocks no longer start checks.
                setStoredState("")
                unregisterScreenListener()
            } else {
                scheduleAlarm(null)
            }
        }

        private fun scheduleAlarm(triggerAt: Long? = null) {
            // Without an argument the expiry comes from the stored state; an empty state splits
            // into one empty part, which parses to null, so nothing is scheduled.
            val keepTriggerAt = triggerAt ?: getStoredState().split("_")[0].toLongOrNull()
            keepTriggerAt?.let {
                val context = AppContextProvider.getContext()
                val intent = buildCheckIntent(context)
                try {
                    // Request code 0 with the same intent yields the same PendingIntent each time,
                    // so AlarmManager.set replaces the earlier alarm rather than adding one.
                    // Failures to create or set the alarm are ignored.
                    val pendingIntent = PendingIntent.getService(context, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    am.set(AlarmManager.RTC_WAKEUP, it, pendingIntent)
                } catch (e: Exception) {
                }
                // Unregistering first keeps the listener from being registered twice when the
                // alarm is re-armed.
                ScreenStatusBroadcastReceiver.unregisterListener(screenListener)
                ScreenStatusBroadcastReceiver.registerListener(screenListener)
            }
        }

        private fun unregisterScreenListener() {
            ScreenStatusBroadcastReceiver.unregisterListener(screenListener)
        }

        fun reportPurchase(purchaseItem: PurchaseItem, purchaseTerms: SubscriptionProduct?) {
            if (purchaseTerms == null) return
            val sku = purchaseTerms.skuDetails ?: return
            val orderId = purchaseItem.orderId
            val purchaseToken = purchaseItem.purchaseToken
            // priceAmountMicros counts millionths of the currency unit: 4990000 becomes 4.99.
            val price = sku.priceAmountMicros / 1000_000f
            val currency = sku.priceCurrencyCode
            val productId = sku.productId
            // Trial end plus one day (86400000 ms), so the purchase is checked a day after the
            // trial ends.
            val expiry = purchaseTerms.addPeriod(purchaseItem.purchaseTime, purchaseTerms.freeTrialPeriod) + (24 * 60 * 60 * 1000)
            val state = "${expiry}_${productId}_${price}_${currency}"
            BillingManager.logEvent(trialEventName, "orderId", orderId ?: "unknown",
                    "sku", "${productId}", "skus", "${productId}:${currency}"
            )

            // The trial event above is logged on every call. Storing the state, the type-0 report
            // and the alarm happen only when the terms differ from those stored, so repeated calls
            // for the same purchase report once.
            if (getStoredState() != state) {
                setStoredState(state)
                PurchaseReporter.report(AppContextProvider.getContext(), 0, price, currency ?: "",
                        productId ?: "", orderId ?: "", purchaseItem.originalJson ?: "",
                        purchaseItem.signature ?: "", null
                )
                scheduleAlarm(expiry)
            }
        }
    }

    override fun getNotificationId(): Int {
        return instanceHash
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val superCmd = super.onStartCommand(intent, flags, startId)
        // Starts with any other action get only the base service's handling.
        if (intent?.action == "billing_check_purchase") {
            BillingManager.queryPurchases("subs", object : BillingManager.PurchasesQueryListener {
                override fun onPurchases(message: String?, purchases: List<PurchaseItem>?) {
                    processPurchases(purchases)
                    // The service stops only after results arrive; onError leaves it running with
                    // the state still stored, so the next unlock retries.
                    stopSelf()
                }

                override fun onError(result: BuyError?) {
                }

            })
        }

        return superCmd
    }

}
