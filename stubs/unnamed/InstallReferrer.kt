// Stand-in for the referrer details of Google Play's Install Referrer API, under the name the
// app's code gives them: the values of the Bundle the Play Store would send.
package unnamed

import android.os.Bundle

class InstallReferrer(@JvmField val details: Bundle) {
    fun getInstallReferrer(): String? = details.getString("install_referrer")
    fun getReferrerUrl(): String? = getInstallReferrer()
    fun getReferrerClickTimestampSeconds(): Long = details.getLong("referrer_click_timestamp_seconds")
    fun getInstallBeginTimestampSeconds(): Long = details.getLong("install_begin_timestamp_seconds")
}
