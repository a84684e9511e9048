/*
 * Names the keys of the "inappconfig" store so that callers share one spelling and one default per
 * value. Every accessor goes through getPrefs, and the proxy it returns serves as both
 * SharedPreferences and Editor, which is why the editor methods hand back that same object.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/** Named keys of the "inappconfig" store, which holds launch, billing and banner state. */
object AppPrefs {

    /** The "inappconfig" store. It is also its own editor, and each put is written at once. */
    @JvmStatic
    fun getPrefs(): PrefsManager.SPProxy = PrefsManager.openProxyFromApp("inappconfig", Context.MODE_PRIVATE)

    /** Same as [getPrefs]. */
    @JvmStatic
    fun getPreferences(): SharedPreferences = getPrefs()

    /** The store as editor; puts need no apply. */
    @JvmStatic
    fun edit(): SharedPreferences.Editor = getPrefs()

    /** Same as [edit]. */
    @JvmStatic
    fun getEdit(): SharedPreferences.Editor = getPrefs()

    /** Same as [edit]. */
    @JvmStatic
    fun editor(): SharedPreferences.Editor = getPrefs()

    /** Launches counted by the splash ("koacid_dkfkks"): 1 on the first launch of a day. */
    @JvmStatic
    fun getLaunchCount(): Int = getPrefs().getInt("koacid_dkfkks", 0)

    /** When the splash last opened the billing screen ("cm_ssblt_dkekfkd"), 0 if never. */
    @JvmStatic
    fun getLastBillingTime(): Long = getPrefs().getLong("cm_ssblt_dkekfkd", 0L)

    /** Subscription banner style ("cm_subcript_banner_style"), 1 by default. */
    @JvmStatic
    fun getBannerStyle(): Int = getPrefs().getInt("cm_subcript_banner_style", 1)

    /** Content style of the retain dialog ("cm_first_content_style_wdas"), 0 by default. */
    @JvmStatic
    fun getStyle(): Int = getPrefs().getInt("cm_first_content_style_wdas", 0)

    /**
     * Whether the purchase under way was started from the retain dialog
     * ("cm_retain_dialog_finish_subs_or_not"); it is cleared after every purchase result.
     */
    @JvmStatic
    fun isRealtimeSub(): Boolean = getPrefs().getBoolean("cm_retain_dialog_finish_subs_or_not", false)

    /** Whether subscription banners are switched off locally ("cm_sb_dkkekfklskd"). */
    @JvmStatic
    fun isDisabled(): Boolean = getPrefs().getBoolean("cm_sb_dkkekfklskd", false)

    /** Records how many subscription purchases were last seen ("cm_purchase_count"). */
    @JvmStatic
    fun setPurchaseCount(count: Int) {
        // The new count overwrites the last one rather than adding to it.
        getPrefs().putInt("cm_purchase_count", count)
    }

    /** Records the frequency chosen for banner [bannerType] ("cm_bfreq_<bannerType>"). */
    @JvmStatic
    fun setIntValue(bannerType: Int, value: Int) {
        // The key carries the banner type, so each type has its own entry: bannerType 3 writes
        // "cm_bfreq_3".
        getPrefs().putInt("cm_bfreq_$bannerType", value)
    }
}
