/*
 * Helpers around the prize wheel: a shared next-show time, a table of service names for lookups on
 * old platforms, a number masker and the purchase listener for the prize. The wheel closes only
 * when purchases arrive, and errors change nothing.
 */
package unnamed

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import com.android.billing.compat.BillingManager
import com.android.billing.compat.bean.PurchaseItem

/** When the prize wheel may show next (0: no later time is pending). */
object NextShowTime {
    @JvmField
    var time = 0L

    /** The Kotlin default form: bit 2 of [mask] leaves [reason] out. */
    @JvmStatic
    fun update(time: Long, reason: String?, mask: Int) {
        // A plain field write with no lock, so the last call wins.
        this.time = time
    }
}

/** Before API 23 system services are looked up by name: the names of the classes the app asks for. */
object ServiceLookup {
    object LegacyServiceNames {
        @JvmField
        val names: Map<Class<*>, String> = mapOf(
            AlarmManager::class.java to Context.ALARM_SERVICE,
            NotificationManager::class.java to Context.NOTIFICATION_SERVICE
        )
    }
}

/** The number with its middle digits hidden behind [mask], e.g. 123 with "***" gives 1***3. */
fun Int.maskValue(mask: String): String {
    val digits = toString()
    // With fewer than three characters there is no middle to hide, so only the mask comes back: 42
    // with "***" gives "***". A sign counts as the first character, so -123 gives -***3 and -5
    // gives just the mask.
    if (digits.length < 3) return mask
    return digits.first() + mask + digits.last()
}

/**
 * The answer to buying the prize the wheel gave: a purchase closes the wheel, an error leaves it
 * open so the user can try again.
 */
class PrizeAdCallback(
    private val fragment: PrizeWheelFragment,
    private val product: SubscriptionProduct
) : BillingManager.PurchasesUpdateListener {
    override fun onPurchasesUpdated(purchases: List<PurchaseItem>, originalJson: String?) {
        fragment.closePrizeWheel()
    }

    override fun onError(error: BuyError?) {}
}
