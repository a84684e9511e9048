/*
 * Reads screen metrics, converts dp and sp values to pixels, picks a country code and looks for an
 * su binary. Pixel conversions that take no Context use AppEnvironment.appContext, which must be
 * set before they are called. Failing system lookups are caught and end up as null or false rather
 * than thrown.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import java.io.File
import java.util.Locale

object ScreenUtils {

    /**
     * Read once when the object is first initialised, unlike screenHeight, which is read from the
     * current display metrics on every access.
     */
    @JvmStatic
    var screenWidth: Int = getDisplayMetrics(AppEnvironment.appContext!!).widthPixels

    @JvmStatic
    val screenHeight: Int
        get() = getDisplayMetrics(AppEnvironment.appContext!!).heightPixels

    /**
     * The SIM country wins, and the locale country is used only when the SIM gives null or an
     * empty string.
     */
    @JvmStatic
    fun getCountryCode(context: Context): String? {
        val simCountry = getSimCountry(context)
        return if (TextUtils.isEmpty(simCountry)) {
            getLocaleCountry(context)
        } else simCountry
    }

    @JvmStatic
    fun getLocaleCountry(context: Context): String {
        val configuration = context.resources.configuration
        return configuration.locale.country.uppercase(Locale.getDefault())
    }

    @JvmStatic
    fun getSimCountry(context: Context): String? {
        var countryCode: String? = null
        try {
            // Any exception here, including a failed cast of the service, leaves countryCode null,
            // so null is returned below.
            countryCode =
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso.trim { it <= ' ' }
        } catch (ignored: Exception) {
        }

        if (countryCode.isNullOrEmpty()) {
            return null
        }
        // Several comma-separated codes: the first non-blank one is returned as it is
        if (countryCode.contains(",")) {
            val country = countryCode.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (country.size > 1) {
                val eriCountry = country[0].trim { it <= ' ' }
                if (eriCountry != "") {
                    return eriCountry
                }
                // The second code is used only when the first is blank, so " ,ca" yields "ca" and
                // " , " yields null.
                val simCountry = country[1].trim { it <= ' ' }
                return if (simCountry != "") {
                    simCountry
                } else {
                    null
                }
            }
        }

        // This uppercasing only applies when the value holds no comma, or when a comma split
        // leaves fewer than two parts.
        return countryCode.uppercase(Locale.getDefault())
    }

    @JvmStatic
    fun getDensity(context: Context): Float {
        return ScreenUtils.getDisplayMetrics(context).density
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return ScreenUtils.getDisplayMetrics(context).widthPixels
    }

    // Looks for an "su" binary in any directory listed in PATH
    @JvmStatic
    fun isRooted(): Boolean {
        try {
            // A missing or empty PATH counts as not rooted, and so does any exception thrown
            // during the scan.
            val paths: String = System.getenv("PATH") ?: return false

            if (paths.isEmpty()) {
                return false
            }

            val directories = paths.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (folderName in directories) {
                val folder = File(folderName)

                // Entries that are not existing directories, or that cannot be listed, are skipped
                // rather than ending the search.
                if (!folder.exists() || !folder.isDirectory) {
                    continue
                }

                val files = folder.listFiles()

                if (files == null) {
                    continue
                }

                for (file in files) {
                    if (TextUtils.equals(file.name, "su")) {
                        return true
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        return false
    }


    @JvmStatic
    fun dpToPx(dp: Float): Int {
        return dpToPxWithContext(AppEnvironment.appContext!!, dp)
    }

    @JvmStatic
    fun dpToFloatPx(dp: Float): Float {
        // Adds 0.5 but keeps the fraction, so density 2 and 10dp give 20.5 rather than a whole
        // number.
        return getDensity(AppEnvironment.appContext!!) * dp + 0.5f
    }

    @JvmStatic
    fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }


    @JvmStatic
    fun spToPx(sp: Float): Float {
        // scaledDensity includes the user's font scale, so the same sp can give different pixels
        // on different settings.
        return sp * ScreenUtils.getDisplayMetrics(AppEnvironment.appContext!!).scaledDensity + 0.5f
    }

    @JvmStatic
    fun dpToPxWithContext(context: Context, dp: Float): Int {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: density 1.5
        // and 3dp give 4.5 + 0.5, which becomes 5.
        return (ScreenUtils.getDensity(context) * dp + 0.5f).toInt()
    }
}
