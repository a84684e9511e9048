/*
 * Packs a subscription state change into one intent and sends it through LocalBroadcastManager, so
 * only receivers in this process registered for that action get it. The keys are fixed strings,
 * and receivers must read the same names.
 */
package com.android.billing.compat.internal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Tells the app that a subscription changed state (0 trial started, 1 paid) with the local
 * broadcast "purchaseStateChange", as BillingManager and BillingReportWorker do.
 */
object PurchaseReporter {
    @JvmStatic
    fun report(
        context: Context, state: Int, price: Float, currency: String, subscriptionId: String,
        orderId: String, originalJson: String, signature: String, extras: Bundle?,
    ) {
        val intent = Intent("purchaseStateChange")
        intent.putExtra("state", state)
        intent.putExtra("price", price)
        intent.putExtra("currency", currency)
        intent.putExtra("subscriptionId", subscriptionId)
        intent.putExtra("orderId", orderId)
        intent.putExtra("originalJson", originalJson)
        intent.putExtra("signature", signature)
        if (extras != null) {
            // The caller's extras go in last, so an extras key equal to a fixed one, such as
            // state, replaces that value.
            intent.putExtras(extras)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
