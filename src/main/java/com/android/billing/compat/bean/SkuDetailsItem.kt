/*
 * Copies every SkuDetails property into serializable fields, so a product list can be stored and
 * read back without a billing connection. create is the only place the fields are filled. The
 * price is kept twice: as the formatted string to show, and as an amount in micros with its
 * currency code for arithmetic.
 */
package com.android.billing.compat.bean

import com.android.billingclient.api.SkuDetails
import java.io.Serializable

/**
 * A product as Play describes it (title, price, periods), copied from [SkuDetails] so that it can
 * be cached in preferences in serialized form.
 */
class SkuDetailsItem : Serializable {
    var productId: String? = null
    var type: String? = null
    var title: String? = null
    var description: String? = null
    var iconUrl: String? = null
    var price: String? = null
    /**
     * In micro-units of the currency: a price of 4.99 is stored as 4990000.
     */
    var priceAmountMicros: Long = 0L
    var priceCurrencyCode: String? = null
    var subscriptionPeriod: String? = null
    /**
     * Play gives these periods as ISO 8601 strings such as P1M, and as empty strings when the
     * product has none.
     */
    var freeTrialPeriod: String? = null
    var introductoryPricePeriod: String? = null

    /** Play's JSON for this product, from which a [SkuDetails] can be made again for a purchase. */
    var originalJson: String? = null

    override fun toString(): String = "SkuDetailsItem(productId=$productId, price=$price, period=$subscriptionPeriod)"

    companion object {
        /**
         * Changing this value makes items cached under the old one unreadable.
         */
        private const val serialVersionUID = 1L

        @JvmStatic
        fun create(skuDetails: SkuDetails): SkuDetailsItem = SkuDetailsItem().apply {
            productId = skuDetails.sku
            type = skuDetails.type
            title = skuDetails.title
            description = skuDetails.description
            iconUrl = skuDetails.iconUrl
            price = skuDetails.price
            priceAmountMicros = skuDetails.priceAmountMicros
            priceCurrencyCode = skuDetails.priceCurrencyCode
            subscriptionPeriod = skuDetails.subscriptionPeriod
            freeTrialPeriod = skuDetails.freeTrialPeriod
            introductoryPricePeriod = skuDetails.introductoryPricePeriod
            originalJson = skuDetails.originalJson
        }
    }
}
