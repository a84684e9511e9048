/*
 * Turns a billing-library SKU details response into SubscriptionProduct objects and records them
 * in BillingManager.productInfos by SKU type and product ID. It caches each item in preferences,
 * then publishes the outcome through the shared skuDetailsResult LiveData and the optional
 * listener. On failure, only the error is posted and onError is called.
 */
package unnamed

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.android.billing.compat.BillingManager
import com.android.billing.compat.bean.SkuDetailsItem
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

class SkuDetailsResponseHandler(val skuType: String, val listener: BillingManager.SkuDetailsListener?) : SkuDetailsResponseListener {
    @Suppress("DEPRECATION")
    override fun onSkuDetailsResponse(billingResult: BillingResult, list: List<SkuDetails>?) {
        val responseCode = billingResult.responseCode

        val resultItem = BuyError.fromResponseCode(responseCode)
        // A non-zero code or a null list both take the error path. An empty list with code 0 still
        // succeeds, with an empty product list.
        if (responseCode != 0 || list == null) {
            (BillingManager.skuDetailsResult as MutableLiveData<BillingManager.SkuDetailsResult>)
                    .postValue(BillingManager.SkuDetailsResult(resultItem, skuType))
            listener?.onError(resultItem)
            return
        }

        val productList = ArrayList<SubscriptionProduct>()
        val details = list.map { skuDetails: SkuDetails ->
            val skuDetailsItem = SkuDetailsItem.create(skuDetails)

            val productId = skuDetailsItem.productId
            val product = SubscriptionProduct(skuDetailsItem)

            productList.add(product)
            if (productId != null) {
                // A repeated product ID within the same type replaces the earlier entry.
                BillingManager.productInfos.getOrPut(skuType) { HashMap() }[productId] = product
            }

            skuDetailsItem
        }

        // Cache each item as the Base64 form of its serialized object
        for (skuDetailsItem in details) {
            val productId = skuDetailsItem.productId
            if (productId != null) {
                // Example: type subs and ID pro_monthly give the key SD_subs_pro_monthly.
                val key = "SD_${skuType}_$productId"
                // Java-serializes the item and Base64-encodes the bytes. Any failure yields null,
                // so that item is skipped while the rest are still cached.
                val value: String? = try {
                    ByteArrayOutputStream().use { baos ->
                        ObjectOutputStream(baos).use { oos ->
                            oos.writeObject(skuDetailsItem)
                            String(Base64.encode(baos.toByteArray(), Base64.DEFAULT), Charsets.UTF_8)
                        }
                    }
                } catch (e: Exception) {
                    null
                }
                if (value != null) {
                    PrefsManager.openProxyFromApp("billing_cache", 0).putString(key, value).apply()
                }
            }
        }


        (BillingManager.skuDetailsResult as MutableLiveData<BillingManager.SkuDetailsResult>)
                .postValue(BillingManager.SkuDetailsResult(resultItem, skuType, productList))
        listener?.onSkuDetails(skuType, productList)
    }
}
