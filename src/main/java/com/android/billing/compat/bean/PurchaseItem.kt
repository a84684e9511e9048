/*
 * Flattens a Play Billing Purchase into plain mutable fields that Java serialization can store.
 * The live Purchase is kept alongside, in memory only. create copies every field in one pass, and
 * toString leaves out the token, payload, JSON and signature. expiryTime is the only value not
 * read from Play.
 */
package com.android.billing.compat.bean

import com.android.billingclient.api.Purchase
import java.io.Serializable

/**
 * One purchase as the app keeps it. It is read from Play's [Purchase] and cached in preferences in
 * serialized form (BillingCache), so every field but [purchase] is serializable.
 */
class PurchaseItem : Serializable {
    var productId: String? = null
    var orderId: String? = null
    var purchaseToken: String? = null
    var purchaseTime: Long = 0L
    /**
     * Play's purchase state number, copied as given without mapping.
     */
    var purchaseState: Int = 0
    var autoRenewing: Boolean = false
    var developerPayload: String? = null
    var originalJson: String? = null
    var signature: String? = null

    /** End of the paid period; 0 until BillingManager.filterExpiredPurchases works it out. */
    var expiryTime: Long = 0L

    /** The purchase this item was read from; not kept in the cache. */
    @Transient
    var purchase: Purchase? = null

    override fun toString(): String =
        "PurchaseItem(productId=$productId, orderId=$orderId, purchaseTime=$purchaseTime, " +
            "purchaseState=$purchaseState, autoRenewing=$autoRenewing, expiryTime=$expiryTime)"

    companion object {
        /**
         * A fixed value lets stored items read back after compatible field changes; changing it
         * makes items cached under the old value fail to deserialize.
         */
        private const val serialVersionUID = 1L

        /** Copies what the app keeps of [purchase]; its first SKU is the product id. */
        @JvmStatic
        fun create(purchase: Purchase): PurchaseItem = PurchaseItem().apply {
            // Purchase.skus can hold several products. Only the first is kept, and an empty list
            // leaves productId null.
            productId = purchase.skus.firstOrNull()
            orderId = purchase.orderId
            purchaseToken = purchase.purchaseToken
            purchaseTime = purchase.purchaseTime
            purchaseState = purchase.purchaseState
            autoRenewing = purchase.isAutoRenewing
            developerPayload = purchase.developerPayload
            originalJson = purchase.originalJson
            signature = purchase.signature
            this.purchase = purchase
        }
    }
}
