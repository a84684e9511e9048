/*
 * Opens a mail app with a feedback message addressed to supportEmail, whose body is a block of
 * device and app details. sendFeedback builds one DeviceInfo on first use and keeps it in the
 * companion field, so later calls reuse the same snapshot. DeviceInfo gathers its values once in
 * its initializer, and toString formats them.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

object FeedbackHelper {
    @JvmField
    var supportEmail: String = ""
    @JvmField
    var appName: String = ""

    @JvmStatic
    fun sendFeedback(context: Context) {
        val deviceInfo = DeviceInfo.sharedInstance ?: DeviceInfo(context).also { DeviceInfo.sharedInstance = it }
        val deviceInfoString = deviceInfo.toString()

        val title = "Feedback for $appName"
        // The leading blank lines leave space above the device report for the user to type.
        val message = "\n\n\n\n\n\n\n\n$deviceInfoString"

        // Setup email data
        val uri = "mailto:$supportEmail"

        // Create email intent
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        // This flag is needed so the activity can be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        // Setting the data clears the type set above. The action then becomes ACTION_SENDTO, so
        // the mailto scheme decides which apps can handle the intent.
        intent.data = Uri.parse(uri)
        intent.action = Intent.ACTION_SENDTO

        // Open the mail app
        try {
            // If no app can handle the intent, the exception is printed and the call returns
            // without telling the user anything.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class DeviceInfo(context: Context) {
        val country: String
        val brand: String
        val model: String
        val androidVersion: String
        val locale: String
        val versionCode: Int
        val versionName: String

        init {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // A null country code becomes an empty string, so the field is never null.
            country = ScreenUtils.getCountryCode(context) ?: ""
            locale = ValueResolver.resolveValue()
            model = Build.MODEL
            androidVersion = Build.VERSION.RELEASE
            brand = Build.BRAND

            var imei: String? = null
            val deviceInfoPreferences = context.getSharedPreferences("device_id", Context.MODE_PRIVATE)
            val randomID = deviceInfoPreferences.getString("random_id", "0000000000000000")
            // The telephony device ID is read only when no ID has been stored yet, meaning it is
            // missing or equal to the default given to getString. A failure, such as a missing
            // permission, leaves imei null, and nothing is written.
            if (randomID == null || randomID == "0000000000000000") {
                try {
                    try {
                        imei = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
                    } catch (e: Exception) {
                        // Ignored
                    }
                    if (imei != null && imei.isNotEmpty()) {
                        deviceInfoPreferences.edit().putString("random_id", imei).apply()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val packageManager: PackageManager = context.packageManager
            val flags = PackageManager.GET_CONFIGURATIONS
            var versionCode = 0
            var versionName = ""
            // If the package lookup fails, versionCode stays 0 and versionName stays empty.
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, flags)
                versionCode = packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            this.versionCode = versionCode
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, flags)
                versionName = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            this.versionName = versionName
        }

        /**
         * Produces one line per field, and the version line joins name and code. For example, name
         * 1.2 and code 12 give "Version: 1.2-12".
         */
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("Package Name: ").append(AppEnvironment.packageName).append("\n")
                    .append("Country: ").append(country).append("\n")
                    .append("Brand: ").append(brand).append("\n")
                    .append("Model: ").append(model).append("\n")
                    .append("Version: ").append(versionName)
                    .append("-").append(versionCode).append("\n")
                    .append("Locale: ").append(locale).append("\n")
                    .append("Android version: ").append(androidVersion)
            return sb.toString()
        }

        companion object {
            @JvmField
            var sharedInstance: DeviceInfo? = null
        }
    }
}
