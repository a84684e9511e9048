/*
 * Connects the Google Mobile Ads SDK to the app's ad layer. adsCallback is a factory that
 * initializes the SDK in a delayed task and maps action codes to ad type numbers. It also builds
 * the ad source for each type. Callers first get the types for an action from getAdTypes, then
 * pass each type with options to createAd. configureTestDevices and errorMessage are separate
 * helpers for the SDK's request configuration and for log text.
 */
package unnamed

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.mopub.volley.toolbox.Threads
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object AdsSetup {
    const val TAG = "\u0e28\u0e1f\u0e18\u0e11"

    @JvmField
    val adsCallback: Ad2.AdTypeFactory = object : Ad2.AdTypeFactory {
        override var tag: String? = null

        override val name: String get() = "a2"
        override val defaultTypes: Array<Int> get() = Threads.หส()

        override fun initialize() {
            // The SDK is initialized from a DelayedTask runnable, and appContext is read only when
            // that runnable runs, so it must be set by then or the !! throws.
            DelayedTask.executeAfterDefaults(DelayedRunnable({
                val context = AppEnvironment.appContext!!
                MobileAds.initialize(context, AdapterStatusLogger())
            }, 0L, 2, 0L, 2), 0L, 1, null)
        }

        override fun createOptions(): AdOptionsBase = AdsOptions(false)

        override fun createAd(type: Int, context: Context, options: AdOptionsBase?): AdBase? {
            // AdsOptions are used as they are. Any other options type is wrapped in a new
            // AdsOptions that takes its enabled flag and then copyFrom. Null options give a
            // disabled AdsOptions with default fields.
            val opts = if (options is AdsOptions) options else AdsOptions(options?.isEnabled ?: false).also {
                if (options != null) it.copyFrom(options)
            }
            // Types 22 and 23 both build AdMobNativeAd, and types 21, 24 and 25 ignore the
            // options. Any type outside 20..25 returns null.
            return when (type) {
                20 -> BannerAdSource(context, opts)
                21 -> InterstitialAdSource(context)
                22 -> AdMobNativeAd(context, opts)
                23 -> AdMobNativeAd(context, opts)
                24 -> RewardedVideoAdManager(context)
                25 -> AppOpenAdManager(context)
                else -> null
            }
        }

        // Action 3 combines actions 1 and 2, giving [20, 23]. Action 1000 lists every type
        // createAd builds except 22, and unknown actions return null.
        override fun getAdTypes(action: Int): Array<Int>? = when (action) {
            1 -> arrayOf(20)
            2 -> arrayOf(23)
            3 -> arrayOf(20, 23)
            4 -> arrayOf(21)
            5 -> arrayOf(24)
            6 -> arrayOf(25)
            1000 -> arrayOf(20, 23, 21, 24, 25)
            else -> null
        }

        override fun isAdActivity(activity: Activity): Boolean = activity is AdActivity
    }

    fun configureTestDevices() {
        val context = AppEnvironment.appContext!!
        val contentResolver: ContentResolver? = context.contentResolver
        var androidId: String? = if (contentResolver != null) {
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        } else {
            null
        }
        // A missing or empty ID, or a device name containing "generic", falls back to the literal
        // "emulator", so androidId is non-empty after this block.
        if (!androidId.isNullOrEmpty()) {
            if (Build.DEVICE.contains("generic")) {
                androidId = "emulator"
            }
        } else {
            androidId = "emulator"
        }
        var testDeviceId: String? = null
        if (!androidId.isNullOrEmpty()) {
            var attempt = 0
            while (attempt < 2) {
                try {
                    // The ID is hashed with MD5 and formatted as 32 uppercase hex digits. The zero
                    // padding restores leading zeros that BigInteger drops: a digest starting with
                    // byte 0x0A prints "0A…", not "A…". If MD5 is unavailable on both attempts,
                    // testDeviceId stays null.
                    val digest = MessageDigest.getInstance("MD5")
                    digest.update(androidId.toByteArray(Charsets.UTF_8))
                    testDeviceId = String.format(Locale.US, "%032X", BigInteger(1, digest.digest()))
                    break
                } catch (e: NoSuchAlgorithmException) {
                    attempt++
                }
            }
        }
        val testDeviceIds = arrayListOf(testDeviceId)
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        // setRequestConfiguration applies this test-device list to ad requests made after the
        // call.
        MobileAds.setRequestConfiguration(configuration)
    }

    /**
     * Only four SDK error codes get names, and any other code maps to "unknown error".
     */
    fun errorMessage(code: Int): String = when (code) {
        AdRequest.ERROR_CODE_INTERNAL_ERROR -> "internal error"
        AdRequest.ERROR_CODE_INVALID_REQUEST -> "invalid request"
        AdRequest.ERROR_CODE_NETWORK_ERROR -> "network error"
        AdRequest.ERROR_CODE_NO_FILL -> "no fill"
        else -> "unknown error"
    }

    /**
     * These fields add to the base enabled flag. createOptions builds one with enabled false and
     * these defaults.
     */
    class AdsOptions(enabled: Boolean) : AdOptionsBase(enabled) {
        @JvmField
        var cacheEnabled: Boolean = true
        @JvmField
        var autoRefresh: Boolean = true
        @JvmField
        var priority: Int = 1
        @JvmField
        var maxRetries: Int = 2
    }
}
