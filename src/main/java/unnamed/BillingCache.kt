/*
 * Stores billing data in the "billing_cache" shared preferences as Base64 text of Java-serialized
 * objects. Writers serialize first and readers deserialize the stored string. Both helpers turn
 * any exception into null, so a failed write stores nothing and a failed read yields null rather
 * than throwing.
 */
package unnamed

import android.util.Base64
import com.android.billing.compat.bean.PurchaseItem
import com.android.billing.compat.bean.SkuDetailsItem
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object BillingCache {
  @JvmStatic
  fun savePurchaseHistory(skuType: String, list: List<PurchaseItem>?) {
    var set: Set<String>? = null
    if (list != null) {
      // mapNotNull drops purchases that fail to serialize, and toSet merges equal encodings; a
      // null list stores a null set under the key.
      set = list.mapNotNull { purchase ->
        serialize(purchase)
      }.toSet()
    }
    PrefsManager.openProxyFromApp("billing_cache", 0)
      .putStringSet("purchaseHistory_" + skuType, set?.toMutableSet()).apply()
  }


  @JvmStatic
  fun getSkuDetails(skuType: String, sku: String): SkuDetailsItem? =
    PrefsManager.openProxyFromApp("billing_cache", 0)
      .getString("SD_" + skuType + "_" + sku, null)?.let { deserialize(it) } as? SkuDetailsItem

  @JvmStatic
  fun putObject(key: String, obj: Any) {
    val str = serialize(obj)
    if (str != null) {
      PrefsManager.openProxyFromApp("billing_cache", 0)
        .putString(key, str).apply()
    }
  }

  @JvmStatic
  fun serialize(obj: Any?): String? {
    return try {
      ByteArrayOutputStream().use { bos ->
        ObjectOutputStream(bos).use { out ->
          out.writeObject(obj)
          String(Base64.encode(bos.toByteArray(), Base64.DEFAULT))
        }
      }
    } catch (e: Exception) {
      null
    }
  }

  @JvmStatic
  fun deserialize(str: String?): Any? {
    return try {
      // str!! makes null input throw, and the catch turns that into a null result.
      val bytes = Base64.decode(str!!.toByteArray(), Base64.DEFAULT)
      ObjectInputStream(ByteArrayInputStream(bytes)).use { inStream -> inStream.readObject() }
    } catch (e: Exception) {
      null
    }
  }
}
