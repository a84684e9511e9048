/*
 * Decides whether the prize wheel offer may be shown and holds its prize table. canShowWheel reads
 * stored times from the "inappconfig" preferences and install times from AppInstallTracker. It
 * sorts the user into new or existing and returns a flag with a reason string. When showing must
 * wait, it records the next allowed time through NextShowTime and sets an exact alarm that
 * broadcasts to GeneralBroadcastReceiver. logEvent adds attribution and country attributes to
 * every event it sends.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.obmeren.pdf.service.GeneralBroadcastReceiver
import pdf.document.scanner.R

object PrizeWheel {
    @JvmField
    val className: String = PrizeWheel::class.java.name
    @JvmField
    val tagName: String = PrizeWheel::class.java.name
    @JvmField
    val wheelName: String = PrizeWheel::class.java.name
    @JvmField
    var wheelEnabled: Boolean = false
    /**
     * Each interval Pair holds a length in milliseconds and a label used in reason strings. For
     * example, 24L * 60 * 60 * 1000 = 86,400,000 ms for "1day".
     */
    @JvmField
    var newUserInterval = Pair(24L * 60 * 60 * 1000, "1day")
    @JvmField
    var oldUserInterval = Pair(2L * 60 * 60 * 1000, "2hour")
    /**
     * Indexed by the stored try count, so after a claim the n-th retry waits tryIntervals[n],
     * starting at 4 hours for count 0.
     */
    @JvmField
    var tryIntervals = arrayOf(
        Pair(4L * 60 * 60 * 1000, "4hour"),
        Pair(24L * 60 * 60 * 1000, "1day"),
        Pair(48L * 60 * 60 * 1000, "2day"),
        Pair(72L * 60 * 60 * 1000, "3day"),
        Pair(96L * 60 * 60 * 1000, "4day"),
        Pair(120L * 60 * 60 * 1000, "5day"),
        Pair(144L * 60 * 60 * 1000, "6day")
    )
    /**
     * Computed once at object init as 7. Reassigning tryIntervals later does not change it.
     */
    @JvmField
    var tryIntervalCount = tryIntervals.size
    const val typeDiscount = 1
    const val typeFreeDays = 2

    /**
     * type is typeDiscount or typeFreeDays. rewardValue is the number shown in the item's text,
     * e.g. 50 for the 50off item and 7 for the 7days item.
     */
    data class PrizeItem(
        @JvmField val iconResId: Int,
        @JvmField val textResId: Int,
        @JvmField val probability: Int,
        @JvmField val sku: String,
        @JvmField val type: Int,
        @JvmField val rewardValue: Int
    )

    @JvmField
    val prizeItems = arrayOf(
        PrizeItem(R.drawable.icon_prizewheel_prize, R.string.prize_wheel_item_30days, 540, "com.billing.30free", 2, 30),
        PrizeItem(R.drawable.icon_prizewheel_vip, R.string.prize_wheel_item_50off, 2800, "com.billing.year.50off", 1, 50),
        PrizeItem(R.drawable.icon_prizewheel_prize, R.string.prize_wheel_item_7days, 1050, "com.billing.7free", 2, 7),
        PrizeItem(R.drawable.icon_prizewheel_prize, R.string.prize_wheel_item_365days, 1, "com.billing.365free", 2, 365),
        PrizeItem(R.drawable.icon_prizewheel_vip, R.string.prize_wheel_item_30off, 2800, "com.billing.year.30off", 1, 30),
        PrizeItem(R.drawable.icon_prizewheel_money, R.string.prize_wheel_item_free_forever, 0, "", 2, 0),
        PrizeItem(R.drawable.icon_prizewheel_vip, R.string.prize_wheel_item_40off, 2800, "com.billing.year.40off", 1, 40),
        PrizeItem(R.drawable.icon_prizewheel_prize, R.string.prize_wheel_item_90days, 9, "com.billing.90free", 2, 90)
    )
    /**
     * The weights sum to 540+2800+1050+1+2800+0+2800+9 = 10000. A weight of 2800 is therefore 28%,
     * and the 365-day item's weight of 1 is 0.01%.
     */
    @JvmField
    val totalProbability = prizeItems.sumOf { it.probability }

    @JvmStatic
    @JvmName("canShowWheel")
    fun canShowWheel(): ResultPair<Boolean, String> {
        // Early exits run in this order: a positive stored shown time, then showBanner false, then
        // spwEnabled false or no selectedConfig. None of these exits update NextShowTime or set an
        // alarm.
        val proxy = PrefsManager.openProxyFromApp("inappconfig", 0)
        if (proxy.getLong("cm_lsrwt_fkefk", -1L) > 0) {
            return ResultPair(false, "already showed prize wheel")
        } else if (!BillingConfigProvider.getConfig().showBanner) {
            return ResultPair(false, "billing switch is false")
        }

        val config = BillingConfigProvider.getConfig()
        val selectedConfig = config.selectedConfig
        val spwEnabled = selectedConfig?.spwEnabled ?: false
        if (!spwEnabled) {
            return ResultPair(false, "spw switch is false")
        }
        // The last update time is used when positive, otherwise the first install time, so an app
        // update restarts the waiting interval.
        val installTime = AppInstallTracker.lastUpdateTime.takeIf { it > 0L }
            ?: AppInstallTracker.firstInstallTime
        val currentTime = System.currentTimeMillis()
        val prefs = PrefsManager.openProxyFromApp("inappconfig", 0)
        val claimTime = prefs.getLong("cm_klst_dkfkef", -1L)
        // an install time recorded for an earlier version code marks an existing user
        var firstInstallTime = -1L
        // The newest earlier version code with a recorded time wins. If versionCode is 1 the range
        // is empty and the user counts as new.
        for (i in AppEnvironment.versionCode - 1 downTo 1) {
            val installTimeForCode = AppInstallTracker.getFirstInstallTime(i)
            if (installTimeForCode > 0) {
                firstInstallTime = installTimeForCode
                break
            }
        }
        val result: ResultPair<Boolean, String>
        val nextShowTime: Long
        if (firstInstallTime == -1L) {
            // New user who has claimed before and is not subscribed: wait tryIntervals[count] from
            // claimTime. A count of 7 or more always refuses.
            if (claimTime > 0) {
                if (!BillingHelper.isSubscribed()) {
                    val count = PrefsManager.openProxyFromApp("inappconfig", 0).getInt("cm_pwnusc_dkfekf", 0)
                    if (count < tryIntervalCount) {
                        val interval = tryIntervals.getOrNull(count)
                        // A count with no table entry, such as a negative one, gives
                        // Long.MAX_VALUE, so the check below refuses.
                        val intervalTime = interval?.first ?: Long.MAX_VALUE
                        if (currentTime - claimTime < intervalTime) {
                            nextShowTime = claimTime + intervalTime
                            result = ResultPair(false, "newuser & tried & !already subscribe & < interval")
                        } else {
                            result = ResultPair(true, "newuser & tried & !already subscribe & > interval ${interval?.second}")
                            nextShowTime = 0L
                        }
                    } else {
                        result = ResultPair(false, "newuser & tried & !already subscribe & > maxcount")
                        nextShowTime = 0L
                    }
                } else {
                    result = ResultPair(false, "new user & already subscribe")
                    nextShowTime = 0L
                }
            } else {
                // New user who has not claimed: wait one day from installTime. Installed at T, a
                // call at T+10h returns false with nextShowTime T+24h.
                if (currentTime - installTime < newUserInterval.first) {
                    nextShowTime = installTime + newUserInterval.first
                    result = ResultPair(false, "newuser & not subscribe & not tried & < interval")
                } else {
                    result = ResultPair(true, "newuser & not subscribe & not tried & > interval ${newUserInterval.second}")
                    nextShowTime = 0L
                }
            }
        } else {
            // Existing user: at least one day since the earlier version's install, then 2 hours
            // since installTime. Updated at U, a call at U+1h is refused with nextShowTime U+2h.
            if (currentTime - firstInstallTime >= 24 * 60 * 60 * 1000L) {
                if (currentTime - installTime < oldUserInterval.first) {
                    nextShowTime = installTime + oldUserInterval.first
                    result = ResultPair(false, "olduser & install > 1 & < interval")
                } else {
                    result = ResultPair(true, "olduser & install > 1 & < interval ${oldUserInterval.second}")
                    nextShowTime = 0L
                }
            } else {
                result = ResultPair(false, "olduser & install < 1")
                nextShowTime = 0L
            }
        }
        // Reached on every path after the early exits. 0 means no later showing is scheduled.
        NextShowTime.update(nextShowTime, null, 1)
        // schedule a broadcast for the time the wheel may be shown next
        if (nextShowTime > 0L) {
            val context = AppEnvironment.appContext!!
            val sdkInt = Build.VERSION.SDK_INT
            // On API 23 and above the manager comes from getSystemService(Class). Lower levels
            // look up its name in LegacyServiceNames.
            val systemService: Any? = if (sdkInt >= 23) {
                context.getSystemService(AlarmManager::class.java)
            } else {
                val systemServiceName = if (sdkInt >= 23) {
                    context.getSystemServiceName(AlarmManager::class.java)
                } else {
                    ServiceLookup.LegacyServiceNames.names[AlarmManager::class.java]
                }
                if (systemServiceName != null) context.getSystemService(systemServiceName) else null
            }
            val manager = systemService as AlarmManager?
            if (manager != null) {
                val intent = Intent(context, GeneralBroadcastReceiver::class.java)
                intent.action = "GBR_APWA_DFJD"
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                // A fixed request code with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so
                // each new alarm replaces the previous one.
                val broadcast = PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                if (sdkInt >= 23) {
                    // setExactAndAllowWhileIdle lets the alarm fire during Doze. Older levels use
                    // setExact.
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextShowTime, broadcast)
                } else {
                    manager.setExact(AlarmManager.RTC_WAKEUP, nextShowTime, broadcast)
                }
            }
        }
        return result
    }

    @JvmName("logEvent")
    fun logEvent(event: String, vararg attributes: String) {
        // Key-value pairs are appended after the caller's attributes, with "unknown" for a null
        // source or country.
        val list = attributes.toMutableList()
        list.add("buyusersource")
        list.add(AttributionRegistry.instance.buyUserSource ?: "unknown")
        list.add("country")
        list.add(ValueResolver.resolveValue() ?: "unknown")
        EventLogger.logEvent(event, *list.toTypedArray())
    }
}
